/*
 * Keeps the core files in step with a remote manifest whose non-comment lines list file URLs. If
 * the last fetch was within maxAge for the same version, it only returns the names from the cached
 * manifest. Otherwise it downloads the manifest into a temp directory, copies entries already
 * present in the cached manifest and downloads the rest. It then swaps the temp directory into
 * dataDir and records the fetch time and version. Every failure still returns the cached names
 * along with an error, so onPostExecute calls onError and then onUpdated.
 */
package com.longtailvideo.jwplayer.core.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.longtailvideo.jwplayer.R;
import com.longtailvideo.jwplayer.utils.FileUtil;
import com.longtailvideo.jwplayer.utils.ManifestDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ManifestUpdateTask extends AsyncTask {

	private Context context;

	/**
	 * 86400000 ms is 24 hours, so an unchanged version triggers at most one fetch per day.
	 */
	private long maxAge;

	/**
	 * These bits are ORed onto the flags from the copy task: 2 means a fetch started and 4 means
	 * new files were downloaded.
	 */
	private byte flags;

	private String manifestUrl, dataDir, version;

	private SharedPreferences prefs;

	private UpdateCallback callback;

	@Override
	protected final void onPostExecute(Object _result) {
		UpdateResult result = (UpdateResult) _result;
		if (!isCancelled()) {
			// The error is reported first, and the cached files below are still delivered, so a
			// failed update leaves the player on its cached core.
			if (result.error != null) {
				callback.onError(result.error);
			}

			if (result.files != null) {
				callback.onUpdated(result.files, flags);
			}
		}
	}

	public ManifestUpdateTask(Context context, String manifestUrl, String dataDir, SharedPreferences prefs, String version, UpdateCallback callback, byte flags) {
		this.context = context;
		this.prefs = prefs;
		this.manifestUrl = manifestUrl;
		this.dataDir = dataDir;
		this.version = version;
		this.maxAge = 86400000L; //1 day
		this.callback = callback;
		this.flags = flags;
	}


	//Helper methods
	private static List<String> toFileNames(List<String> files) {
		List<String> fileNames = new ArrayList<>();
		for(String fullPath : files) {
			fileNames.add(fileName(fullPath));
		}
		return fileNames;
	}

	/**
	 * Returns the text after the last "/", or the whole string when there is none, because
	 * lastIndexOf gives -1 and adding 1 gives 0. For example, "a/b/c.js" gives "c.js".
	 */
	private static String fileName(String fullPath) {
		return fullPath.substring(fullPath.lastIndexOf("/") + 1);
	}

	/**
	 * Only truly empty lines are dropped, so a line made only of spaces stays in the list.
	 */
	private static List<String> filterEntries(List<String> in) {
		List<String> out = new ArrayList<>();
		//Weed out empty lines and comments
		for(String entry : in) {
			if (!entry.isEmpty() && !entry.startsWith("#")) {
				out.add(entry);
			}
		}
		return out;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		// -1 means no fetch has been recorded yet, which forces a fetch.
		long lastUpdate= prefs.getLong("lastManifestFetch", -1);
		String currentVersion = prefs.getString("version", null);
		long currentTime = System.currentTimeMillis();

		// The manifest is saved under the last segment of its URL, both in the core folder and in
		// the temp directory.
		String manifestName = fileName(manifestUrl);

		//Calculate list of files we had previously
		List cachedFiles = filterEntries(FileUtil.readLines(new File(dataDir + "/" + manifestName)));

		//Cache hit
		if (lastUpdate != -1 && (currentTime - lastUpdate <= maxAge) && currentVersion != null && version.equals(currentVersion)) {
			//Return the files we have cached
			List cachedFileNames = toFileNames(cachedFiles);
			// A hit needs a recorded fetch, an age of 24 hours or less, and a matching stored
			// version. For example, a fetch 23 hours ago is a hit and one 25 hours ago triggers a
			// refetch.
			return new UpdateResult(cachedFileNames);
		}

		//Flag: manifest fetch started
		flags |= 2;

		//Make temp output directory
		String outputParent = new File(dataDir).getParentFile().getAbsolutePath();
		// The temp directory is a sibling of the core folder and uses the "jw_tmp_" prefix.
		String tempDir = outputParent + "/jw_tmp_" + System.currentTimeMillis();
		File tempDirFile = new File(tempDir);
		File tempCss = new File(tempDir + "/skins");
		if (!tempDirFile.mkdirs() || !tempCss.mkdirs()) {
			List cachedFileNames = toFileNames(cachedFiles);
			// Code 3, as in the copy task, means the temp directories could not be created.
			return new UpdateResult(cachedFileNames, new TaskResult(3, context.getString(R.string.core_update_fs_error)));
		}
		String newManifest = tempDir + "/" + manifestName;

		//Fetch new manifest
		ManifestDownloader downloader = new ManifestDownloader(manifestUrl, newManifest, context);
		TaskResult downloaderResult = downloader.download();

		//Fail (-1 means success)
		if (downloaderResult.code != -1) {
			FileUtil.deleteRecursive(tempDirFile);
			List cachedFileNames = toFileNames(cachedFiles);
			// The downloader's own TaskResult is passed on as the error.
			return new UpdateResult(cachedFileNames, downloaderResult);
		}

		//This is the list of files we need for newly fetched config
		List requiredFiles = filterEntries(FileUtil.readLines(new File(newManifest)));

		//Files already cached vs files to download
		List oldFiles = new ArrayList<>(), newFiles = new ArrayList<>();

		//Old file list
		for(Object file : requiredFiles) {
			// Entries are compared as whole URL strings, so a file whose URL changes is downloaded
			// again even if its name stays the same.
			if (cachedFiles.contains((String) file)) {
				oldFiles.add((String) file);
			} else {
				newFiles.add((String) file);
			}
		}
		//Copy cached files to temp directory
		for(Object oldJSFile : oldFiles) {
			String fileName = fileName((String) oldJSFile);
			if (fileName.endsWith(".css")) {
				// Reused files are copied from the current core folder, with CSS taken from and
				// written to skins/, matching where the first-run copy puts them.
				FileUtil.copyFile(dataDir + "/skins/" + fileName, tempDir + "/skins/" + fileName);
			} else {
				FileUtil.copyFile(dataDir + "/" + fileName, tempDir + "/" + fileName);
			}
		}

		if (newFiles.size() > 0) {
			//Flag: new files downloaded
			flags |= 4;
		}

		//New files
		for(Object newJSFile : newFiles) {
			String fileName = fileName((String) newJSFile);
			// The file name alone decides where a download lands: stylesheets go under skins/,
			// everything else goes to the top of the temp directory.
			String outFile = fileName.endsWith(".css") ? tempDir + "/skins/" + fileName : tempDir + "/" + fileName;
			ManifestDownloader fileDownloader = new ManifestDownloader((String) newJSFile, outFile, context);
			TaskResult fileData = fileDownloader.download();

			//Fail
			if (fileData.code != -1) {
				// One failed download throws away the whole temp directory, so a partial set never
				// replaces the core.
				FileUtil.deleteRecursive(tempDirFile);
				List cachedFileNames = toFileNames(cachedFiles);
				return new UpdateResult(cachedFileNames, fileData);
			}
		}
		
		//Success, return files
		List files = toFileNames(requiredFiles);

		//Swap temp dirs with the "core" dir
		boolean swapSuccess = FileUtil.replaceDirectory(tempDir, dataDir);

		// A failed swap returns code 4 along with the cached names.
		if (!swapSuccess) {
			FileUtil.deleteRecursive(tempDirFile);
			List cachedFileNames = toFileNames(cachedFiles);
			return new UpdateResult(cachedFileNames, new TaskResult(4, context.getString(R.string.core_update_fs_error)));
		}

		// The fetch time and version are saved only after a successful swap, so any failure leads
		// to a new attempt on the next run.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("lastManifestFetch", currentTime);
		editor.putString("version", version);
		editor.apply();
		return new UpdateResult(files);
	}

	//////Utility classes/interfaces//////
	public interface UpdateCallback {
		void onUpdated(List<String> fileNames, byte flags);
		void onError(TaskResult result);
	}

	/**
	 * Every return in doInBackground sets files, so onUpdated follows on each path; error is set
	 * only on failure paths.
	 */
	protected final class UpdateResult {
		List<String> files;
		@Nullable
		TaskResult error;

		public UpdateResult(List<String> files) {
			this.files = files;
		}

		public UpdateResult(List<String> files, @Nullable TaskResult error) {
			this(files);
			this.error = error;
		}
	}
}

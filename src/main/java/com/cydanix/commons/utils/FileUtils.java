/*
 * Reads and writes text and binary files in internal storage, external storage and assets, and
 * shrinks large images into the cache directory. Text is loaded either whole by byte count or line
 * by line, and streams are closed in finally blocks, mostly through close, which logs and swallows
 * close failures. Resizing runs getResizedImageFile: it reads only the bounds, decodes a scaled
 * bitmap via getScaledBitmap, writes it with storeBitmap and then copies the EXIF orientation tag.
 * getImageSize reads bounds and orientation, and getMimeType works from the file extension alone.
 */
package com.cydanix.commons.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.cydanix.commons.model.Size;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileUtils {
	/**
	 * Generic image type; callers can pass it as the default to getMimeTypeOrDefault.
	 */
	public static final String MIME_TYPE_IMAGE_GENERIC = "image/*";
	/**
	 * Compression quality on Bitmap.compress's 0 to 100 scale.
	 */
	public static final int DEFAULT_QUALITY = 90;
	private static final String TAG = FileUtils.class.getSimpleName();

	private FileUtils() {}

	/**
	 * Save a String to a file. May throw {@link SecurityException} when there's no
	 * {@link android.permission#WRITE_EXTERNAL_STORAGE} permission.
	 *
	 * @param file    File where to put the String
	 * @param content String to put in the file
	 * @throws IOException Caused by {@link FileOutputStream}
	 */
	@RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	public static void saveExternalFile(File file, String content) throws IOException {
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			// getBytes uses the platform default charset, while saveInternalFile writes UTF-8.
			fileOutputStream.write(content.getBytes());
		} finally {
			fileOutputStream.close();
		}
	}

	/**
	 * Load data from a file as String. May throw {@link SecurityException} when there's no
	 * {@link android.permission#READ_EXTERNAL_STORAGE}.
	 *
	 * @param file File to be opened
	 * @return String with file data
	 * @throws IOException Caused by {@link FileInputStream}
	 */
	@RequiresPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
	@Nullable
	public static String loadExternalFile(File file) throws IOException {
		// A missing file gives null rather than an exception, so callers must null-check the
		// result.
		if (!file.exists()) {
			return null;
		}

		FileInputStream fileInputStream = new FileInputStream(file);
		try {
			// The buffer is sized from file.length() cast to int and filled by a single read; the
			// bytes are decoded with the default charset.
			byte[] readBytes = new byte[(int) file.length()];
			fileInputStream.read(readBytes);
			return new String(readBytes);
		} finally {
			fileInputStream.close();
		}
	}

	/**
	 * Save a String to a file in application’s {@link Context#getFilesDir()}
	 *
	 * @param context  {@link Context} to open application internal storage
	 * @param fileName name of the file
	 * @param content  String to put in the file
	 * @throws IOException Caused by {@link FileOutputStream}
	 */
	public static void saveInternalFile(Context context, String fileName, String content)
			throws IOException {
		// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
		FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
		try {
			writer.write(content);
		} finally {
			// The writer is closed first so that its buffered characters are flushed into the
			// stream before the stream is released.
			writer.close();
			outputStream.close();
		}
	}

	/**
	 * Check whether a file exists in application’s {@link Context#getFilesDir()}.
	 *
	 * @param context  {@link Context} to access application internal storage
	 * @param fileName name of the file
	 * @return true if the file exists
	 */
	public static boolean isFileExists(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		return file.exists();

	}

	/**
	 * Load data from a file in application’s {@link Context#getFilesDir()} as String.
	 *
	 * @param context  {@link Context} to open application internal storage
	 * @param fileName name of the file
	 * @return String with file data
	 * @throws IOException Caused by {@link FileInputStream}
	 */
	public static String loadInternalFile(Context context, String fileName) throws IOException {
		// An absent file returns null, the same contract as loadExternalFile.
		if (!new File(context.getFilesDir(), fileName).exists()) {
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();
		FileInputStream fileInputStream = null;
		BufferedReader bufferedReader = null;
		try {
			fileInputStream = context.openFileInput(fileName);
			InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			// readLine strips line terminators and the lines are appended with no separator, so a
			// file holding "a\nb" loads as "ab".
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}

		} finally {
			close(fileInputStream);
			close(bufferedReader);
		}

		return stringBuilder.toString();
	}

	public static String loadAsset(final Context context, final String fileName)
			throws IOException {
		return loadAsset(context.getAssets(), fileName);
	}

	/**
	 * available() sizes the buffer for the whole asset, one read fills it, and the bytes are
	 * decoded as UTF-8.
	 */
	public static String loadAsset(final AssetManager assetManager, final String fileName)
			throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(fileName);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			return new String(buffer, "UTF-8");
		} finally {
			close(inputStream);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, then closes both streams, including the
	 * input stream the caller passed in.
	 */
	public static void saveToFile(InputStream inputStream, File resultFile) throws IOException {
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(resultFile);
			int length;
			byte[] buffer = new byte[1024];

			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
		} finally {
			close(inputStream);
			close(outputStream);
		}
	}

	/**
	 * Writes the bitmap in the given format and quality; only a FileNotFoundException from opening
	 * the file can escape.
	 */
	public static void storeBitmap(@NonNull Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality, File savePath) throws FileNotFoundException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(savePath);
			bitmap.compress(compressFormat, quality, fos);
		} finally {
			// fos stays null when the FileOutputStream constructor throws, so there is nothing to
			// close.
			if (fos != null) {
				close(fos);
			}
		}
	}

	/**
	 * PNG is lossless, so the quality value 100 does not change the output.
	 */
	public static void storeBitmapAsPng(@NonNull Bitmap bitmap, final File savePath) throws FileNotFoundException{
		storeBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, savePath);
	}

	public static void scanPngFile(Context context, File imageFile, MediaScannerConnection.OnScanCompletedListener listener) {
		// Asks the media scanner to index the file under the image/png type; the listener is
		// called once scanning finishes.
		MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/png"}, listener);
	}

	public static File getPublicCacheFile(final Context context, final String fileName) {
		// Only resolves the name against the app's external cache directory; no file is created.
		return new File(context.getExternalCacheDir(), fileName);
	}

	/**
	 * Null-tolerant close: an IOException is logged under TAG and not rethrown, so cleanup in a
	 * finally block cannot replace an earlier exception.
	 */
	public static void close(Closeable resource) {
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "failed to close resource", e);
		}
	}

	/**
	 * Returns the path of an image whose longer side is at most maxPixelsSize, or the original
	 * path when the image already fits, decoding fails or writing fails.
	 */
	public static String getResizedImageFile(Context context, String filePath, final int maxPixelsSize, final int quality) {
		BitmapFactory.Options optionsSrc = new BitmapFactory.Options();
		// inJustDecodeBounds fills outWidth and outHeight without allocating any pixels.
		optionsSrc.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, optionsSrc);

		final int srcWidth = optionsSrc.outWidth;
		final int srcHeight = optionsSrc.outHeight;

		if (srcWidth <= maxPixelsSize && srcHeight <= maxPixelsSize) {
			return filePath;
		}

		// One scale factor is used for both sides to keep the aspect ratio: a 4000x3000 image with
		// maxPixelsSize 1000 gives scale 0.25 and a 1000x750 result.
		float scale = (float) maxPixelsSize / Math.max(srcWidth, srcHeight);
		final int newWidth = (int) (srcWidth * scale);
		final int newHeight = (int) (srcHeight * scale);

		final Bitmap.CompressFormat compressFormat;
		final String extension;
		// PNG sources stay PNG; every other extension, or none, is written as JPEG.
		if (filePath.toLowerCase().endsWith(".png")) {
			compressFormat = Bitmap.CompressFormat.PNG;
			extension = "png";
		} else {
			compressFormat = Bitmap.CompressFormat.JPEG;
			extension = "jpg";
		}

		Bitmap bmp = getScaledBitmap(filePath, newWidth, newHeight);
		if (bmp != null) {
			// The name is the current time in milliseconds, so each call writes a new file in the
			// internal cache directory.
			File resizedFile = new File(context.getCacheDir(), System.currentTimeMillis() + "." + extension);
			try {
				storeBitmap(bmp, compressFormat, quality, resizedFile);
				// The re-encoded bitmap carries no EXIF data, so the source's orientation tag is
				// copied over for viewers that honor it.
				copyExifOrientation(filePath, resizedFile.getAbsolutePath());
			} catch (IOException exception) {
				return filePath;
			} finally {
				// The scaled bitmap is recycled on both the success and the failure path once it
				// has been written.
				bmp.recycle();
			}
			return resizedFile.getAbsolutePath();
		}
		return filePath;
	}

	private static Bitmap getScaledBitmap(final String filePath, final int newWidth, final int newHeight) {
		int scale = 1;
		Bitmap bitmap = null, scaled = null;
		int attempts = 0;
		// on OutOfMemoryError retry with a doubled sample size, up to 16
		while (attempts <= 4) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize keeps every scale-th pixel on each side, so each retry needs
				// roughly a quarter of the previous decode's memory.
				options.inSampleSize = scale;
				bitmap = BitmapFactory.decodeFile(filePath, options);
				// The final size comes from createScaledBitmap; filter false selects
				// nearest-neighbour scaling.
				scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
				return scaled;
			} catch (OutOfMemoryError exception) {
				if (bitmap != null) {
					bitmap.recycle();
				}
				scale *= 2;
				attempts++;
			} finally {
				// This also runs after the return above, recycling the full-size decode once the
				// scaled copy exists.
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
		// After five failed attempts the result is null, and getResizedImageFile then falls back
		// to the original path.
		return null;
	}

	public static Size getImageSize(String filePath) {
		BitmapFactory.Options optionsSrc = new BitmapFactory.Options();
		optionsSrc.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, optionsSrc);

		// A rotation of 90 or 270 degrees swaps the sides, so a 4000x3000 file tagged ROTATE_90
		// reports 3000x4000.
		String orientation = getOrientation(filePath);
		if (hasReversedOrientation(orientation)) {
			return new Size(optionsSrc.outHeight, optionsSrc.outWidth);
		} else {
			return new Size(optionsSrc.outWidth, optionsSrc.outHeight);
		}
	}

	private static boolean hasReversedOrientation(final String orientation) {
		// The orientation is compared as text because getAttribute returns the tag value as a
		// string.
		return String.valueOf(ExifInterface.ORIENTATION_ROTATE_90).equals(orientation) ||
				String.valueOf(ExifInterface.ORIENTATION_ROTATE_270).equals(orientation);

	}

	private static void copyExifOrientation(String srcFilePath, String destFilePath) throws IOException {
		String orientation = getOrientation(srcFilePath);
		// With no orientation on the source, or unreadable source EXIF, the destination file is
		// left as written.
		if (orientation != null) {
			// saveAttributes rewrites the destination file; an IOException here reaches
			// getResizedImageFile, which then returns the original path.
			ExifInterface exif = new ExifInterface(destFilePath);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
			exif.saveAttributes();
		}
	}

	@Nullable
	private static String getOrientation(final String srcFilePath) {
		// Read failures give null instead of an exception, which getImageSize and
		// copyExifOrientation both treat as no rotation.
		try {
			ExifInterface srcExif = new ExifInterface(srcFilePath);
			return srcExif.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			return null;
		}
	}

	@Nullable
	public static String getMimeType(String url) {
		// Everything after the last dot is the extension: "a/b.png" gives "png", and a path with
		// no dot gives null.
		int lastIndexOf = url.lastIndexOf('.');
		if (lastIndexOf == -1) {
			return null;
		}
		String extension = url.substring(lastIndexOf + 1);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	@NotNull
	public static String getMimeTypeOrDefault(String path, String defaultMimeType) {
		String mimeType = getMimeType(path);
		return mimeType == null ? defaultMimeType : mimeType;
	}
}

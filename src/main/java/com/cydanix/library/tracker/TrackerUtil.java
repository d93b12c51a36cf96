/*
 * Turns user actions into named analytics events with string parameters and hands them to the
 * EventTracker singleton. Each public helper fixes an event name, builds an ImmutableMap from the
 * private key constants (turning ints into strings with String.valueOf), and calls one of three
 * onEvent overloads. The two-argument overload always sends with sendImmediately false; only
 * fourWeeksNotificationViewed, twoWeeksNotificationViewed and pushNotificationViewed pass true.
 * Events with no parameters use the one-argument overload, which calls the tracker's own
 * single-argument onEvent. The class holds no state and cannot be instantiated.
 */
package com.cydanix.library.tracker;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.cydanix.tracker.EventTracker;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class TrackerUtil {
	/**
	 * Public values that callers pass in as context or type arguments; inside this class only
	 * CONTEXT_HOME is used, by the feed helpers, which always send it as the context.
	 */
	public static final String AD_ACTION_IMPRESSION = "impression";
	public static final String CONTEXT_HOME = "home";
	public static final String CONTEXT_CATEGORY = "category";
	public static final String CONTEXT_WIKI_MODULE = "wiki module";
	public static final String CONTEXT_FACEBOOK = "facebook";
	public static final String CONTEXT_GOOGLE = "google";
	public static final String CONTEXT_EMAIL = "email";

	/**
	 * TYPE_SEARCH is written by articleSearchResultTapped as its fixed type; the other two are for
	 * callers to pass to helpers that take a type.
	 */
	public static final String TYPE_SEARCH = "search";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_SPECIAL_WEB = "special web";

	/**
	 * Parameter keys shared by every helper. Because the maps are built with ImmutableMap.of, a
	 * null value passed to any helper that builds one throws NullPointerException before the
	 * tracker is reached, and two equal keys in one call would throw IllegalArgumentException.
	 */
	private static final String QUERY = "query";
	private static final String NAME = "name";
	private static final String TITLE = "title";
	private static final String ANSWER = "answer";
	private static final String DOMAIN = "domain";
	private static final String CONTEXT = "context";
	private static final String LANGUAGES = "languages";
	private static final String COPY = "copy";
	private static final String POSITION = "position";
	/**
	 * The key text is "Group" with a capital letter, so it is matched as written and not as
	 * "group".
	 */
	private static final String GROUP = "Group";
	private static final String TYPE = "type";
	private static final String URL = "url";
	private static final String ACTION = "action";

	/**
	 * Values for the action key in passwordEncrypt.
	 */
	private static final String ON = "on";
	private static final String OFF = "off";

	/**
	 * Private so the class is only used through its static methods.
	 */
	private TrackerUtil() {
	}

	public static void appLaunch(String domain) {
		onEvent("AppLaunch", ImmutableMap.of(DOMAIN, domain));
	}

	public static void firstBoot() {
		onEvent("first-boot");
	}

	/**
	 * The type is not a parameter; it is always TYPE_SEARCH, so the map always has four entries.
	 */
	public static void articleSearchResultTapped(String domain, String title, String query) {
		onEvent("ArticleSearchResultTapped", ImmutableMap.of(DOMAIN, domain, TITLE, title, QUERY, query,
				TYPE, TYPE_SEARCH));
	}

	public static void articleSearchViewed(String domain, String context) {
		onEvent("ArticleSearchViewed", ImmutableMap.of(DOMAIN, domain, CONTEXT, context));
	}

	public static void articleSearchFromSuggestion(String domain, String query) {
		onEvent("ArticleSearchFromSuggestion", ImmutableMap.of(DOMAIN, domain, QUERY, query));
	}

	public static void articleViewed(String domain, String title, String context, String type) {
		onEvent("ArticleViewed", ImmutableMap.of(DOMAIN, domain, TITLE, title, CONTEXT, context, TYPE, type));
	}

	public static void categoryViewed(String domain, String title, String context) {
		onEvent("CategoryViewed", ImmutableMap.of(DOMAIN, domain, TITLE, title, CONTEXT, context));
	}

	/**
	 * The int type is sent as its decimal text, for example 3 becomes "3".
	 */
	public static void unknownDeepLinkOpened(String domain, String title, int type) {
		onEvent("UnknownDeepLinkOpened", ImmutableMap.of(DOMAIN, domain, TITLE, title, TYPE, String.valueOf(type)));
	}

	public static void homeTab() {
		onEvent("HomeTab");
	}

	public static void discussionsTab() {
		onEvent("DiscussionsTab");
	}

	public static void wikiTab() {
		onEvent("WikiTab");
	}

	public static void videosTab() {
		onEvent("VideosTab");
	}

	/**
	 * The event name is derived from the tab label: every plain space is removed and "Tab" is
	 * appended, so "Fan Art" gives "FanArtTab". Other whitespace is kept, and a null label throws
	 * NullPointerException.
	 */
	public static void urlTab(String tabName) {
		onEvent(tabName.replace(" ", "") + "Tab");
	}

	public static void loveThisAppYes(String answer) {
		onEvent("LoveThisAppYes", ImmutableMap.of(ANSWER, answer));
	}

	public static void loveThisAppNo(String answer) {
		onEvent("LoveThisAppNo", ImmutableMap.of(ANSWER, answer));
	}

	/**
	 * The event name does not follow the method name; it is logged as "SideNav GG_AB1" without the
	 * space, that is "SideNavGG_AB1", with the group under the key "Group".
	 */
	public static void sideMenuGGAd(String group, String domain) {
		onEvent("SideNavGG_AB1", ImmutableMap.of(GROUP, group, DOMAIN, domain));
	}

	public static void tagViewed(String domain, String title) {
		onEvent("TagViewed", ImmutableMap.of(DOMAIN, domain, TITLE, title));
	}

	public static void languageChanged(String languages) {
		onEvent("LanguageChanged", ImmutableMap.of(LANGUAGES, languages));
	}

	public static void articleShare(String title) {
		onEvent("ArticleShareTapped", ImmutableMap.of(TITLE, title));
	}

	public static void articleImageShare(String title) {
		onEvent("ArticleImageShareTapped", ImmutableMap.of(TITLE, title));
	}

	public static void articleDisplayOptions(String title) {
		onEvent("DisplayOptionsOpened", ImmutableMap.of(TITLE, title));
	}

	public static void wikiTopPickTapped(String type, String context) {
		onEvent("WikiTopPicksTapped", ImmutableMap.of(TYPE, type, CONTEXT, context));
	}

	public static void brightnessChanged() {
		onEvent("BrightenDimSwipe");
	}

	public static void articleThemeChanged() {
		onEvent("DarkWhiteThemeToggle");
	}

	public static void fontSizeDecreased() {
		onEvent("FontSizeDecreaseTap");
	}

	public static void fontSizeIncreased() {
		onEvent("FontSizeIncreaseTap");
	}

	public static void textAlignmentChanged() {
		onEvent("JustifyUnjustifyTap");
	}

	public static void typefaceChanged() {
		onEvent("SerifSanSerifTap");
	}

	public static void drawerOpened() {
		onEvent("NavigationPanelOpened");
	}

	public static void drawerClosed() {
		onEvent("NavigationPanelClosed");
	}

	/**
	 * Passes true so the tracker is asked to send this event right away instead of batching it.
	 */
	public static void fourWeeksNotificationViewed(String copy) {
		onEvent("4LocalNotificationViewed", ImmutableMap.of(COPY, copy), true);
	}

	/**
	 * An empty map is passed, and not the one-argument overload, because only the three-argument
	 * overload can carry sendImmediately true.
	 */
	public static void twoWeeksNotificationViewed() {
		onEvent("2LocalNotificationViewed", Collections.<String, String>emptyMap(), true);
	}

	public static void pushNotificationViewed(String title) {
		onEvent("PushNotificationViewed", ImmutableMap.of(TITLE, title), true);
	}

	public static void pushNotificationOpened(String title, String copy, String type) {
		onEvent("PushNotificationOpened", ImmutableMap.of(TITLE, title, COPY, copy, TYPE, type));
	}

	/**
	 * Uses the same event name as pushNotificationOpened; the two differ only in having an action
	 * key instead of a type key.
	 */
	public static void pushNotificationOpenedFromAction(String title, String copy, String action) {
		onEvent("PushNotificationOpened", ImmutableMap.of(TITLE, title, COPY, copy, ACTION, action));
	}

	public static void wikiTrendingTapped(int position, String domain) {
		onEvent("WikiTrendingTapped", ImmutableMap.of(POSITION, String.valueOf(position), DOMAIN, domain));
	}

	public static void wikiTrendingMore(String domain) {
		onEvent("WikiTrendingMore", ImmutableMap.of(DOMAIN, domain));
	}

	public static void wikiVideosTapped(String domain, String title, int position) {
		onEvent("WikiVideosTapped", ImmutableMap.of(DOMAIN, domain, TITLE, title, POSITION, String.valueOf(position)));
	}

	/**
	 * Logged as "FilterTapped", not under a name matching the method.
	 */
	public static void openedCommunityHub(String type) {
		onEvent("FilterTapped", ImmutableMap.of(TYPE, type));
	}

	/**
	 * Shares the "CommunityAppOpened" event with downloadCommunityApp; the action value, "open"
	 * here and "download" there, tells them apart.
	 */
	public static void openCommunityApp(String type, String name) {
		onEvent("CommunityAppOpened", ImmutableMap.of(TYPE, type, ACTION, "open", NAME, name));
	}

	public static void downloadCommunityApp(String type, String name) {
		onEvent("CommunityAppOpened", ImmutableMap.of(TYPE, type, ACTION, "download", NAME, name));
	}

	/**
	 * ImmutableMap keeps insertion order, so position comes before type in the map passed on.
	 */
	public static void heroItemOpen(String type, int position) {
		onEvent("HeroItemTapped", ImmutableMap.of(POSITION, String.valueOf(position), TYPE, type));
	}

	/**
	 * Always sends the type "button"; no other value is reachable from this method.
	 */
	public static void randomChanged() {
		onEvent("RandomChanged", ImmutableMap.of(TYPE, "button"));
	}

	public static void settingOpened(String title) {
		onEvent("SettingOpened", ImmutableMap.of(TITLE, title));
	}

	public static void langugageNotificationViewed() {
		onEvent("LangLocalNotificationViewed");
	}

	public static void languageNotificationOpened() {
		onEvent("LangLocalNotificationOpened");
	}

	/**
	 * Maps the flag to text: true sends action "on", false sends "off".
	 */
	public static void passwordEncrypt(boolean enabled) {
		onEvent("PasswordEncrypt", ImmutableMap.of(ACTION, enabled ? ON : OFF));
	}

	public static void signUpEmail() {
		onEvent("SignupEmail");
	}

	public static void closeRegistrationLogin() {
		onEvent("CloseRegistrationLogin");
	}

	public static void signinOpened() {
		onEvent("SigninOpened");
	}

	public static void signIn() {
		onEvent("SignIn");
	}

	public static void registerUser() {
		onEvent("Register");
	}

	/**
	 * Default path for events with parameters: sends with sendImmediately false.
	 */
	public static void onEvent(String eventName, Map<String, String> params) {
		onEvent(eventName, params, false);
	}

	/**
	 * Looks up EventTracker.get() on each call rather than caching it, so every event goes to
	 * whatever instance get returns at that moment.
	 */
	public static void onEvent(String eventName, Map<String, String> params, boolean sendImmediately) {
		EventTracker.get().onEvent(eventName, params, sendImmediately);
	}

	/**
	 * Passes no map at all; parameterless helpers come here rather than sending an empty map.
	 */
	public static void onEvent(String eventName) {
		EventTracker.get().onEvent(eventName);
	}

	/**
	 * The three video sort helpers share the event "VideoSortTapped" and differ only in the type
	 * value: "trending", "latest" or "popular".
	 */
	public static void videoTrendingTabTapped() {
		onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "trending"));
	}

	public static void videoLatestTabTapped() {
		onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "latest"));
	}

	public static void videoPopularTabTapped() {
		onEvent("VideoSortTapped", ImmutableMap.of(TYPE, "popular"));
	}

	public static void videoItemTapped(int position) {
		onEvent("VideoItemTapped", ImmutableMap.of(POSITION, String.valueOf(position)));
	}

	public static void discussionProfileEdit() {
		onEvent("DiscussionProfileEdit");
	}

	public static void profileEdit() {
		onEvent("ProfileEdit");
	}

	public static void profileEditSave(String type) {
		onEvent("ProfileEditSave", ImmutableMap.of(TYPE, type));
	}

	public static void profileEditClose() {
		onEvent("ProfileEditClose");
	}

	public static void avatarTapped() {
		onEvent("AvatarTapped");
	}

	public static void signOut() {
		onEvent("SignOut");
	}

	public static void onboardingSkipped() {
		onEvent("SkipOnboarding");
	}

	public static void connectFacebook() {
		onEvent("ConnectFacebook");
	}

	public static void connectGoogle() {
		onEvent("ConnectGoogle");
	}

	public static void signInGoogle() {
		onEvent("SignInGoogle");
	}

	public static void registerGoogle() {
		onEvent("RegisterGoogle");
	}

	public static void registerGoogleSuccess() {
		onEvent("RegisterGoogleSuccess");
	}

	public static void connectGoogleAccountsSuccess() {
		onEvent("ConnectGoogleAccountsSuccess");
	}

	public static void connectGoogleAccounts() {
		onEvent("ConnectGoogleAccounts");
	}

	public static void signInFacebook() {
		onEvent("SignInFacebook");
	}

	public static void registerFacebook() {
		onEvent("RegisterFacebook");
	}

	public static void registerFacebookSuccess() {
		onEvent("RegisterFacebookSuccess");
	}

	public static void connectFacebookAccounts() {
		onEvent("ConnectFacebookAccounts");
	}

	public static void connectFacebookAccountsSuccess() {
		onEvent("ConnectFacebookAccountsSuccess");
	}

	public static void registrationSuccess(String context) {
		onEvent("RegistrationSuccess", ImmutableMap.of(CONTEXT, context));
	}

	public static void signInSuccess(String context) {
		onEvent("SignInSuccess", ImmutableMap.of(CONTEXT, context));
	}

	public static void inviteDialogOpened(String context) {
		onEvent("InviteOpened", ImmutableMap.of(CONTEXT, context));
	}

	public static void inviteDialogClosed() {
		onEvent("InviteClosed");
	}

	public static void inviteTapped(String type) {
		onEvent("InviteTapped", ImmutableMap.of(TYPE, type));
	}

	public static void inviteInstall(String type) {
		onEvent("InviteInstall", ImmutableMap.of(TYPE, type));
	}

	public static void bioExpand() {
		onEvent("BioExpand");
	}

	public static void bioCollapse() {
		onEvent("BioCollapse");
	}

	public static void profileShare() {
		onEvent("ProfileShare");
	}

	public static void randomOpened() {
		onEvent("RandomOpened");
	}

	public static void categoriesArticlesTapped() {
		onEvent("CategoriesArticlesTapped");
	}

	/**
	 * Context is fixed to CONTEXT_HOME. All of type, position and url are required; a null type or
	 * url throws NullPointerException in ImmutableMap.of.
	 */
	public static void feedHeroItemTapped(String type, int position, String url) {
		onEvent("FeedHeroItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION,
				String.valueOf(position), URL, url));
	}

	/**
	 * Unlike feedHeroItemTapped, type may be null: Strings.nullToEmpty turns it into "" so the map
	 * can be built. The url must still be non-null.
	 */
	public static void manualFeedHeroItemTapped(int position, String url, @Nullable String type) {
		onEvent("ManualFeedHeroItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, Strings.nullToEmpty(type), POSITION,
				String.valueOf(position), URL, url));
	}

	public static void feedItemTapped(String type, int position) {
		onEvent("FeedItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
	}

	/**
	 * Same null handling as manualFeedHeroItemTapped: a null type is sent as an empty string, for
	 * example type null and position 2 give type "" and position "2".
	 */
	public static void manualFeedItemTapped(int position, String url, @Nullable String type) {
		onEvent("ManualFeedItemTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, Strings.nullToEmpty(type), POSITION,
				String.valueOf(position), URL, url));
	}

	public static void feedItemShared(String type, int position) {
		onEvent("FeedItemShared", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
	}

	/**
	 * Logged as "UserTapped", with context always CONTEXT_HOME.
	 */
	public static void feedUserTapped(String type, int position) {
		onEvent("UserTapped", ImmutableMap.of(CONTEXT, CONTEXT_HOME, TYPE, type, POSITION, String.valueOf(position)));
	}

	public static void openArticleInBrowser(String title) {
		onEvent("OpenArticleInBrowser", ImmutableMap.of(TITLE, title));
	}

	/**
	 * The history, trending and suggestion search helpers build the same four-key map in the same
	 * order and differ only in event name.
	 */
	public static void historySearchTapped(String context, int position, String domain, String title) {
		onEvent("HistorySearchTapped", ImmutableMap.of(CONTEXT, context, POSITION, String.valueOf(position), DOMAIN, domain, TITLE, title));
	}

	public static void trendingSearchTapped(String context, int position, String domain, String title) {
		onEvent("TrendingSearchTapped", ImmutableMap.of(CONTEXT, context, POSITION, String.valueOf(position), DOMAIN, domain, TITLE, title));
	}

	public static void suggestionSearchTapped(String context, int position, String domain, String title) {
		onEvent("SuggestionSearchTapped", ImmutableMap.of(CONTEXT, context, POSITION, String.valueOf(position), DOMAIN, domain, TITLE, title));
	}

	public static void notificationTapped(String type) {
		onEvent("NotificationTapped", ImmutableMap.of(TYPE, type));
	}

	/**
	 * The event name is plural, "NotificationsOpened", unlike "NotificationTapped" above.
	 */
	public static void notificationOpened(String context) {
		onEvent("NotificationsOpened", ImmutableMap.of(CONTEXT, context));
	}

	public static void markAllRead() {
		onEvent("MarkAllRead");
	}

}

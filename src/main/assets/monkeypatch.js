// Patches the article page's scripts may expect in the app's web view: nothing to patch in this build.
(function () {
    window.Wikia = window.Wikia || {};
})();

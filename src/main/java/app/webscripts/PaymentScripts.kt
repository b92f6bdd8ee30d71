package app.webscripts

/**
 * Scripts the pay web view injects into its page; they report to the page's bridge
 * (window.ObroVan, EnhancedTallaLinWebViewAgentInterface). Each installs itself once per page.
 */
class PaymentScripts private constructor() {

    /** Reports DOM ready, page ready, clicks, submits and unload as the bridge's trackEvent names. */
    fun trackerScript(): String = """
        (function() {
          var b = window.ObroVan;
          if (!b || window.__payTracker) return;
          window.__payTracker = true;
          function send(name, data) { b.trackEvent(name, JSON.stringify(data)); }
          var ready = function() {
            b.onDomReady(Date.now());
            send('page_ready', { url: location.href, title: document.title });
          };
          if (document.readyState === 'loading') document.addEventListener('DOMContentLoaded', ready); else ready();
          document.addEventListener('click', function(e) {
            var t = e.target || {};
            send('user_click', { tag: t.tagName || '', id: t.id || '', url: location.href });
          }, true);
          document.addEventListener('submit', function(e) {
            send('form_submit', { id: (e.target && e.target.id) || '', url: location.href });
          }, true);
          window.addEventListener('beforeunload', function() { send('page_unload', { url: location.href }); });
        })();
    """.trimIndent()

    /** Hands the page's payment status (window.postMessage({ paymentStatus, ... })) to notifyPaymentStatus. */
    fun paymentStatusScript(): String = """
        (function() {
          var b = window.ObroVan;
          if (!b || window.__payStatus) return;
          window.__payStatus = true;
          window.addEventListener('message', function(e) {
            var d = e.data;
            if (d && d.paymentStatus) b.notifyPaymentStatus(String(d.paymentStatus), JSON.stringify(d));
          });
        })();
    """.trimIndent()

    companion object {
        val instance by lazy { PaymentScripts() }
    }
}

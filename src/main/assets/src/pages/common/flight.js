/* Stand-in for the Umetrip SDK's page script (not available here): shared helpers of the flight
 * status pages. Calls into the app go through window.jsInterface.onNativeFunction(func, a0, a1, a2),
 * which the app injects after the page has loaded. */
function esc(s) {
    return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}
function parse(json) {
    try { return JSON.parse(json); } catch (e) { return null; }
}
function callNative(func, a0, a1, a2) {
    if (window.jsInterface) {
        window.jsInterface.onNativeFunction(func, a0 == null ? '' : String(a0), a1 == null ? '' : String(a1), a2 == null ? '' : String(a2));
    }
}
function followed(attentions, f) {
    for (var i = 0; attentions && i < attentions.length; i++) {
        if (attentions[i].pflycode == f.pflycode && attentions[i].pdate1 == f.pdate) {
            return true;
        }
    }
    return false;
}
function flightHtml(f) {
    return '<div class="head"><b>' + esc(f.pflycode) + '</b> ' + esc(f.paircompany) + ' <span class="status">' + esc(f.pstatus) + '</span></div>'
        + '<div>' + esc(f.pdate) + '　' + esc(f.pdeptime) + ' ' + esc(f.pairportname1) + esc(f.pdepterm)
        + ' → ' + esc(f.parrtime) + ' ' + esc(f.pairportname2) + esc(f.parrterm) + '</div>';
}
function toast(text) {
    var t = document.getElementById('toast');
    t.innerHTML = esc(text);
    t.style.display = 'block';
    setTimeout(function () { t.style.display = 'none'; }, 2000);
}

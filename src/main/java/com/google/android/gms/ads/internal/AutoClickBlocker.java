/*
 * Gates actions behind a real click when auto-click protection is on, and reports the actions it
 * blocks. Protection counts as on if the safe browsing report's config enables it or the
 * protection configuration parcel does. Once recordClick() has run, shouldAllowAction() returns
 * true for the rest of this object's life, because nothing resets the flag. signalBlockedAction()
 * sends a blocked URL to the safe browsing report when one exists, and otherwise to each
 * configured reporting URL template.
 */
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.request.AutoClickProtectionConfigurationParcel;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.internal.ads.zzzc;

import javax.annotation.ParametersAreNonnullByDefault;

@zzzc
@ParametersAreNonnullByDefault
public class AutoClickBlocker {
    private final Context context;
    private boolean hasRecordedClick;
    private SafeBrowsingReport safeBrowsingReport;
    private AutoClickProtectionConfigurationParcel autoClickProtectionConfiguration;

    public AutoClickBlocker(Context context, SafeBrowsingReport safeBrowsingReport, AutoClickProtectionConfigurationParcel autoClickProtectionConfiguration) {
        this.context = context;
        this.safeBrowsingReport = safeBrowsingReport;
        this.autoClickProtectionConfiguration = autoClickProtectionConfiguration;
        // A null configuration is replaced by a new default parcel, so later reads of
        // enableProtection and reportingUrls never dereference null.
        if (this.autoClickProtectionConfiguration == null) {
            this.autoClickProtectionConfiguration = new AutoClickProtectionConfigurationParcel();
        }

    }

    private final boolean isAutoClickProtectionEnabled() {
        // && binds tighter than ||, so this reads as (report present and its config enables
        // protection) or the parcel enables it; a null report falls through to the parcel alone.
        return this.safeBrowsingReport != null && this.safeBrowsingReport.getSafeBrowsingConfig().autoClickProtectionEnabled || this.autoClickProtectionConfiguration.enableProtection;
    }

    public void recordClick() {
        this.hasRecordedClick = true;
    }

    public boolean shouldAllowAction() {
        // For example, with protection on and no click recorded this returns false; after
        // recordClick() it returns true; with protection off it is always true.
        return !this.isAutoClickProtectionEnabled() || this.hasRecordedClick;
    }

    public void signalBlockedAction(@Nullable String url) {
        if (this.isAutoClickProtectionEnabled()) {
            // A null URL becomes an empty string, so both addResource and Uri.encode below receive
            // a string.
            if (url == null) {
                url = "";
            }

            // When a safe browsing report exists it takes precedence, and the reporting URL
            // templates are not used even if they are configured.
            if (this.safeBrowsingReport != null) {
                this.safeBrowsingReport.addResource(url, null, 3);
            } else if (this.autoClickProtectionConfiguration.enableProtection && this.autoClickProtectionConfiguration.reportingUrls != null) {
                for (String reportingUrl : this.autoClickProtectionConfiguration.reportingUrls) {
                    if (!TextUtils.isEmpty(reportingUrl)) {
                        // Each template has its {NAVIGATION_URL} placeholder replaced by the
                        // percent-encoded URL; for example, template "r?u={NAVIGATION_URL}" with
                        // url "a b" becomes "r?u=a%20b". Empty templates are skipped.
                        String reportUrl = reportingUrl.replace("{NAVIGATION_URL}", Uri.encode(url));
                        zzn.zzku();
                        com.google.android.gms.ads.internal.util.zzm.zzb(this.context, "", reportUrl);
                    }
                }
            }

        }
    }
}

/*
 * An immutable pair of strings; when AdConfigManager parses them, a missing field arrives as an
 * empty string.
 */
package com.dorroto.sdk.amberadsdk.data;

/**
 * A house ("flow") ad: the page it shows and the campaign its clicks are credited to.
 */
public class FlowAdData {
    private final String webAdUrl;
    private final String referrerCampaign;

    public FlowAdData(String webAdUrl, String referrerCampaign) {
        this.webAdUrl = webAdUrl;
        this.referrerCampaign = referrerCampaign;
    }

    public String getWebAdUrl() {
        return webAdUrl;
    }

    public String getReferrerCampaign() {
        return referrerCampaign;
    }
}

/*
 * Carries a placement's config id, load method, wait limit and source list to the load request.
 * The load method and the list can be changed after construction, and clone gives a copy whose
 * list can be edited without touching this one.
 */
package com.dorroto.sdk.amberadsdk.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The placement config of one request: its chain, how the chain loads, and how long the
 * parallel load waits at most.
 */
public class ControllerData implements Cloneable {
    private String configId;
    private int loadMethod;
    private long loadMaxTime;
    /**
     * The empty list is replaced by whatever the constructor receives, null included.
     */
    private List<AdData> adList = new ArrayList<>();

    public ControllerData(String configId, int loadMethod, long loadMaxTime, List<AdData> adList) {
        this.configId = configId;
        this.loadMethod = loadMethod;
        this.loadMaxTime = loadMaxTime;
        this.adList = adList;
    }

    public String getConfigId() {
        return configId;
    }

    public int getLoadMethod() {
        return loadMethod;
    }

    /** The method arrives as text, as the config document gives it. */
    public void setLoadMethod(String loadMethod) {
        // Non-numeric text such as "abc" throws NumberFormatException and keeps the old method.
        this.loadMethod = Integer.parseInt(loadMethod);
    }

    public long getLoadMaxTime() {
        return loadMaxTime;
    }

    public List<AdData> getAdList() {
        return adList;
    }

    public void setAdList(List<AdData> adList) {
        this.adList = adList;
    }

    @NonNull
    @Override
    public ControllerData clone() {
        try {
            ControllerData copy = (ControllerData) super.clone();
            // The copy gets a new list, but its AdData entries are the same objects as the
            // original's.
            copy.adList = adList == null ? null : new ArrayList<>(adList);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}

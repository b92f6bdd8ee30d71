/*
 * Holds the start options as twelve Strings and four ints, each with a plain getter and setter;
 * the caller fills only the ones it needs.
 */
package com.telriren.mobrisk;

/**
 * Options the risk SDK is started with. The numeric settings count as unset at zero.
 */
public class TDRiskOption {

    /**
     * Strings start null and stay null until set; no setter checks format or emptiness.
     */
    private String partner;
    private String country;
    private String appKey;
    private String platform;
    private String customUrl;
    private String domain;
    private String appName;
    private String channel;
    private String collectLevel;
    /**
     * The ints start at 0, the unset value; negative values are stored as given.
     */
    private int httpTimeOut;
    private int blackBoxMaxSize;
    private int waitTime;
    private String optionsMask;
    private String customMessage;
    private String productType;
    private int behaviorHttpTimeOut;

    /**
     * Each getter returns the last value its setter stored, so setting a field twice keeps only
     * the second value.
     */
    public String getPartner() { return partner; }
    public void setPartner(String partner) { this.partner = partner; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getCustomUrl() { return customUrl; }
    public void setCustomUrl(String customUrl) { this.customUrl = customUrl; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getCollectLevel() { return collectLevel; }
    public void setCollectLevel(String collectLevel) { this.collectLevel = collectLevel; }
    /**
     * httpTimeOut and behaviorHttpTimeOut are separate: setting one leaves the other at its own
     * value, 0 if never set.
     */
    public int getHttpTimeOut() { return httpTimeOut; }
    public void setHttpTimeOut(int httpTimeOut) { this.httpTimeOut = httpTimeOut; }
    public int getBlackBoxMaxSize() { return blackBoxMaxSize; }
    public void setBlackBoxMaxSize(int blackBoxMaxSize) { this.blackBoxMaxSize = blackBoxMaxSize; }
    public int getWaitTime() { return waitTime; }
    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
    public String getOptionsMask() { return optionsMask; }
    public void setOptionsMask(String optionsMask) { this.optionsMask = optionsMask; }
    public String getCustomMessage() { return customMessage; }
    public void setCustomMessage(String customMessage) { this.customMessage = customMessage; }
    public String getProductType() { return productType; }
    public void setProductType(String productType) { this.productType = productType; }
    public int getBehaviorHttpTimeOut() { return behaviorHttpTimeOut; }
    public void setBehaviorHttpTimeOut(int behaviorHttpTimeOut) { this.behaviorHttpTimeOut = behaviorHttpTimeOut; }
}

// Stand-in for the GDT SDK's landing-page browser choice (no registry serves the SDK).
package com.qq.e.ads.cfg;

public enum BrowserType {
    Default, Inner, Sys
}

// Stand-in for the AppLovin SDK: the configuration handed on at initialisation; carries nothing.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}

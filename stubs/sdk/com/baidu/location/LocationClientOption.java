// Stand-in for the Baidu location SDK: the options the LocationClient stand-in honours.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}

// Stand-in for the location SDK's AMapLocation, which no registry serves; AppConstants only names the type.
package com.amap.api.location;

public class AMapLocation {
}

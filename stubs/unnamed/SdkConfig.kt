// Stand-in for the SberDevices SDK (not served): its configuration, which has nothing to set here.
package unnamed

class SdkConfig

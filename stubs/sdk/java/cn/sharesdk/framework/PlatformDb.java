// Stand-in for the ShareSDK sharing service (not served by any registry): no account is stored, so there is nothing to remove.
package cn.sharesdk.framework;

public class PlatformDb {

	public void removeAccount() {
	}
}

// The upgrade service's binder (feture.upgrade.UpgradeService): another app asks it to download an apk.
package com.mellevia.teacher;

interface IUpgradeInterface {
    void downloadApk(String downloadPath);
}

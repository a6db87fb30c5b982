/*
 * Works out which vendor Android build the device runs by reading the system build.prop once and
 * matching known property keys, and exposes the result as a name string and boolean checks. Every
 * read of romName calls initRomName, which does the file work on its first call per instance and
 * returns at once afterwards. The result lives in mRom in the companion object, so all instances
 * share it, while the run-once flag isRuned belongs to each instance. instance returns the object
 * held by Inner.
 */
package com.mellevia.teacher.utils

import android.os.Environment
import android.text.TextUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Properties

class RomUtil {

    /**
     * Set before build.prop is read, so a missing or unreadable file is not retried and romName
     * stays empty for this instance.
     */
    private var isRuned = false

    //通过一个静态的内部类持有类的实例，保证其唯一性
    object Inner {
        /**
         * The constructor stays public, so extra instances can still be made, and each would rerun
         * detection into the shared mRom.
         */
        var mRomUtil: RomUtil = RomUtil()
    }

    /**
     * 通过一个公有的接口获取到内部类里的类的唯一实例
     */
    companion object {
        val instance: RomUtil
            get() = Inner.mRomUtil

        private var ROM_TYPE_COLOROS = "ColorOS"//OPPO
        private var ROM_TYPE_FUNTOUCH = "Funtouch"//VIVO
        private var ROM_TYPE_MIUI = "MIUI"
        private var ROM_TYPE_EMUI = "EMUI"
        private var ROM_TYPE_FLYME = "Flyme"

        private var KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private var KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private var KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
        private var KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level"

        private var KEY_VIVO_OS_NAME = "ro.vivo.os.name"
        private var KEY_VIVO_OS_VERSION = "ro.vivo.os.version"

        private var KEY_OPPO_OS_ROM = "ro.build.version.opporom"
        private var KEY_OPPO_OS_VERSION = "ro.rom.different.version"

        private var KEY_MEIZU_DISPLAY_ID = "ro.build.display.id"

        private var mRom = ""
    }

    val romName: String
        get() {
            initRomName()
            return mRom
        }

    /**
     * Each check is a substring test on the built name, so a version suffix appended after the
     * constant does not matter; for example ColorOSV7 still makes isColorOS true, and an empty
     * name makes every check false.
     */
    val isMiui: Boolean
        get() = !TextUtils.isEmpty(romName) && romName.contains(ROM_TYPE_MIUI)

    val isEmui: Boolean
        get() = !TextUtils.isEmpty(romName) && romName.contains(ROM_TYPE_EMUI)

    val isFlyme: Boolean
        get() = !TextUtils.isEmpty(romName) && romName.contains(ROM_TYPE_FLYME)

    val isFuntouch: Boolean
        get() = !TextUtils.isEmpty(romName) && romName.contains(ROM_TYPE_FUNTOUCH)

    val isColorOS: Boolean
        get() = !TextUtils.isEmpty(romName) && romName.contains(ROM_TYPE_COLOROS)

    //------- EMUI
    //HUAWEI EMUI版本获取
    private val emuiVersion: String
        get() {
            var str = ""
            try {

                val c = Class.forName("android.os.SystemProperties")
                val get = c.getDeclaredMethod("get", String::class.java)
                // SystemProperties.get is static, so the class object passed as receiver is
                // ignored; any caught reflection failure leaves the empty string as the result.
                str = get.invoke(c, "ro.build.version.emui") as String
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            }

            return str
        }

    /**
     * 读取 build.prop 获取系统的各种属性
     */
    fun initRomName() {
        if (isRuned) {
            return
        }
        isRuned = true
        val mStringBuilder = StringBuilder()
        // getRootDirectory is the system partition root, so this reads the system build.prop; if
        // the file is absent nothing is set.
        val buildPropFile = File(Environment.getRootDirectory(), "build.prop")
        if (buildPropFile.exists()) {
            val buildProperties = Properties()
            var fis: FileInputStream? = null
            var contains = true
            try {
                fis = FileInputStream(buildPropFile)
                buildProperties.load(fis)
            } catch (e: IOException) {
                e.printStackTrace()
                contains = false
            }

            // The branches below are tried in a fixed order and the first whose keys exist wins:
            // KEY_OPPO_* keys, then KEY_VIVO_*, KEY_MIUI_*, KEY_EMUI_VERSION_CODE, and finally
            // KEY_MEIZU_DISPLAY_ID.
            if (contains) {
                //Compatible Oppo
                contains = (buildProperties.getProperty(KEY_OPPO_OS_ROM) != null
                        || buildProperties.getProperty(KEY_OPPO_OS_VERSION) != null
                        )

                if (contains) {
                    mRom = ROM_TYPE_COLOROS
                    if (buildProperties.getProperty(KEY_OPPO_OS_VERSION) != null) {
                        // The version is appended with no separator, so a version value of V7.1
                        // gives ColorOSV7.1.
                        mRom = mStringBuilder.append(ROM_TYPE_COLOROS).append(buildProperties.getProperty(KEY_OPPO_OS_VERSION)).toString()
                    }

                    //Compatible Vivo
                } else {
                    contains = (buildProperties.getProperty(KEY_VIVO_OS_NAME) != null
                            || buildProperties.getProperty(KEY_VIVO_OS_VERSION) != null
                            )
                    if (contains) {
                        // If only the name key exists, the missing version becomes an empty
                        // string, which leaves "Funtouch " with a trailing space.
                        mRom = mStringBuilder.append(ROM_TYPE_FUNTOUCH).append(" ").append(buildProperties.getProperty(KEY_VIVO_OS_VERSION) ?: "").toString()
                        //Compatible XiaoMi
                    } else {
                        contains = (buildProperties.getProperty(KEY_MIUI_VERSION_NAME) != null
                                || buildProperties.getProperty(KEY_MIUI_VERSION_CODE) != null
                                || buildProperties.getProperty(KEY_MIUI_INTERNAL_STORAGE) != null
                                )
                        if (contains) {
                            // Any of the three MIUI keys selects this branch; the version name is
                            // added only when it is non-empty, giving for example MIUI V12.
                            mRom = ROM_TYPE_MIUI
                            var versionName = buildProperties.getProperty(KEY_MIUI_VERSION_NAME)
                            if (!TextUtils.isEmpty(versionName)) {
                                mRom = mStringBuilder.append(ROM_TYPE_MIUI).append(" ").append(versionName).toString()
                            }
                            //Compatible HUAWEI
                        } else {
                            contains = (buildProperties.getProperty(KEY_EMUI_VERSION_CODE) != null
                                    )
                            if (contains) {
                                // The EMUI key only selects this branch; the version text comes
                                // from emuiVersion via reflection and is blank when that lookup
                                // fails.
                                mRom = mStringBuilder.append(ROM_TYPE_EMUI).append(" ").append(emuiVersion).toString()
                                //Compatible MeiZu
                            } else {
                                contains = buildProperties.getProperty(KEY_MEIZU_DISPLAY_ID) != null
                                if (contains) {
                                    var meizuFlyme = buildProperties.getProperty(KEY_MEIZU_DISPLAY_ID)
                                    // The display id is matched case-insensitively, but the
                                    // original-case id is appended, so an id of Flyme 8 yields
                                    // FlymeFlyme 8; any other id leaves mRom empty.
                                    meizuFlyme = meizuFlyme.toLowerCase()
                                    if (meizuFlyme.contains("flyme")) {
                                        mRom = ROM_TYPE_FLYME
                                        if (buildProperties.getProperty(KEY_MEIZU_DISPLAY_ID) != null) {
                                            mRom = mStringBuilder.append(ROM_TYPE_FLYME).append(buildProperties.getProperty(KEY_MEIZU_DISPLAY_ID)!!).toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (fis != null) {
                try {
                    fis.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }
}

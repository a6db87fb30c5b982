// Stand-in for the QQ SDK's com.tencent.tauth.UiError: the error a share reports to its IUiListener.
package com.tencent.tauth;

public class UiError {
}

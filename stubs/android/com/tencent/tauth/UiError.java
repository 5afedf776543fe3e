// Stand-in for the QQ open SDK (com.tencent.tauth): the error handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
}

// Stand-in for the Luban library (top.zibin:Luban), written from the app's calls; not the library's code.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

// Stand-in for the Luban library (top.zibin:Luban), written from the app's calls; not the library's code.
package top.zibin.luban;

public interface CompressionPredicate {
    /** false leaves the file at this path uncompressed */
    boolean apply(String path);
}

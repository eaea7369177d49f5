/*
 * One required string element; without @Retention it is not visible to reflection at run time.
 */
package cn.briretix.wxentryannotation;

/**
 * Names the package whose WXEntryActivity WeChat answers.
 */
public @interface WxRegisterInterface {
    String packageName();
}

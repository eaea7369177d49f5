package com.briretix.sy31.wxapi;

import com.briretix.studentClientBetaBRIRETIX.wxapi.BaseWXEntryActivity;

//替换包名即可。
public class WXEntryActivity extends BaseWXEntryActivity {

}

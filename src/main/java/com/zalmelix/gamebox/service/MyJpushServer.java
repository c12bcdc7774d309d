/*
 * Subclasses JPush's JCommonService and overrides nothing, so it behaves exactly as its parent.
 */
package com.zalmelix.gamebox.service;

import cn.jpush.android.service.JCommonService;

public class MyJpushServer extends JCommonService {
}

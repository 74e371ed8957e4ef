/*
 * Extends JCommonService without adding or overriding any member.
 */
package com.dallara.receive;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}

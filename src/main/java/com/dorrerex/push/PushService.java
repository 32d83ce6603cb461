package com.dorrerex.push;

import cn.jpush.android.service.JCommonService;

//自己定义的服务必须继承 JCommonService
public class PushService extends JCommonService {
}

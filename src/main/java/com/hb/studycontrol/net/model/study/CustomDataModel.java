package com.hb.studycontrol.net.model.study;

import java.util.HashMap;

/**
 * 平台自定义数据: 播放初始化时由平台下发, 提交进度时原样传回, 客户端不解读其内容
 */
public class CustomDataModel extends HashMap<String, Object> {
}

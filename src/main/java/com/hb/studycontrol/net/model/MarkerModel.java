package com.hb.studycontrol.net.model;

import java.io.Serializable;

/**
 * 视频打点(定位点), 随课程详情下发, 播放初始化时原样传回
 */
public class MarkerModel implements Serializable {
}

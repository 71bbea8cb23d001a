package com.hb.aconstructor.net.model;

/**
 * 接口响应的头部: 与学习模块的头部相同(状态码与提示信息)
 */
public class ResultHeader extends com.hb.studycontrol.net.model.ResultHeader {
}

package com.fenrozo.commonbusiness.service.share

/**
 * 分享内容标记接口
 */
interface ShareContent

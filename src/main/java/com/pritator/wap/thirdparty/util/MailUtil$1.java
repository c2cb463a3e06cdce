package com.pritator.wap.thirdparty.util;

class MailUtil$1 {}

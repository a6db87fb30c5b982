package com.mellevia.teacher.bean

class RespHomeBean

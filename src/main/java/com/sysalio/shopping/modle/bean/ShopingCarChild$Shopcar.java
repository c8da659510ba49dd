package com.sysalio.shopping.modle.bean;

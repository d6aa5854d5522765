package com.sydenex.youche.ui;

public final class R {
}

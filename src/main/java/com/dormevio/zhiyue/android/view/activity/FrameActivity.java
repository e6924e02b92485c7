/*
 * Abstract activity type that adds nothing to FrameActivityBase.
 */
package com.dormevio.zhiyue.android.view.activity;

public abstract class FrameActivity extends FrameActivityBase {
}

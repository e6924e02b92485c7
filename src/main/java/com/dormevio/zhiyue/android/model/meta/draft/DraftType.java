/*
 * Kinds of draft; SecondHand is the only one defined.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

public enum DraftType {
	SecondHand
}

/*
 * Collects a title and a Shareable through chained setters, then on show() passes the item's image
 * URL, long text and link, together with the title, to ShareUtil.share.
 */
package com.garderel.jplistensimple.view;

import android.content.Context;

import com.garderel.jplistensimple.Interface.Shareable;
import com.garderel.jplistensimple.util.ShareUtil;

/**
 * Shares a Shareable under a title through Android's share sheet.
 */
public class ShareDialog {
    private final Context mContext;
    private String mTitle;
    private Shareable mStuff;

    public ShareDialog(Context context) {
        mContext = context;
    }

    public ShareDialog setShareTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareDialog setShareStuff(Shareable stuff) {
        mStuff = stuff;
        return this;
    }

    public void show() {
        // setShareStuff must have been called before show(), since mStuff is dereferenced here.
        // The title may still be null.
        ShareUtil.share(mContext, mStuff.getShareImageUrl(), mTitle, mStuff.getShareLongText(),
                mStuff.getShareUrl(), null, null, null);
    }
}

package org.ixrenia.bagl.loader;

final class Res {

    static final class layout {
        static final int app_banner_layout = R.layout.app_banner_layout;
        static final int app_icon_layout = R.layout.app_icon_layout;
    }

    static final class id {
        static final int tv_icon = R.id.tv_icon;
        static final int tv_title = R.id.tv_title;
        static final int tv_description = R.id.tv_description;
        static final int imageButton = R.id.imageButton;
    }
}

/*
 * Displays an EPUB book with a table of contents, a page slider and day/night and font-size
 * options. onCreate shows a loading view and starts a worker thread. That thread restores
 * navigator state from the activity's private preferences, opens the book at the intent's path and
 * reads its title, then sends message 1 to mHandler. The handler, on the UI thread, fills in the
 * title, contents, slider and stored style values, and applies them through setCSS. The settings
 * array is filled by the setters and read by navigator.changeCSS, so each style change is a setter
 * call followed by setCSS.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.MediaBaseActivity;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.epub.EpubReader;

public class EpubMainActivity extends MediaBaseActivity implements View.OnClickListener{
    protected EpubNavigator navigator;
    private TextView docNameText;
    private String path;
    private EpubManipulator epubManipulator;
    private ImageView iv_open;
    private PopupWindow popupWindow;

    /**
     * Counts panels added or attached minus panels detached or removed; removePanel finishes the
     * activity once it drops to zero.
     */
    protected int panelCount;
    SharedPreferences preferences;
    private List<String> titles;
    private View loadingLayout;
    /**
     * Index into the array returned by navigator.getBook(); the slider, the contents list, setCSS
     * and openBook all use it to pick the same book.
     */
    public static int bookSelector;
    public static final String SPIN_COLOR_VALUE = "spinColorValue",
            SPIN_BACKCOLOR_VALUE = "spinBackColorValue", FONT_SIZE_VALUE = "fontSizeValue";
    /**
     * Style values handed to changeCSS, by index: 0 text colour, 1 background colour, 2 font type,
     * 3 font size, 4 line height, 5 alignment, 6 left margin, 7 right margin.
     */
    protected String[] settings;
    public static final String BOOK_PATH_KEY = "path";
    private SeekBar pageSlider;
    private TextView pageNumber;
    /**
     * Number of pages in the open book, taken from getPageSize(); the slider's "n/size" label
     * reads it.
     */
    public int size;
    private ImageView back_btn;
    public static EPUBImpl epubImpl;
    private TextView epub_content;
    private EpudDirView dirLayout;
    /**
     * Flattened contents entries shown by dirLayout; getMenuData appends to it and does not clear
     * it.
     */
    private ArrayList<EpubMenuBean> epubMenuBeen = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epubmain);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        docNameText = (TextView) findViewById(R.id.docNameText);
        iv_open = (ImageView) findViewById(R.id.iv_open);
        loadingLayout = findViewById(R.id.loadingLayout);
        epub_content = (TextView) findViewById(R.id.epub_content);
        dirLayout = (EpudDirView) findViewById(R.id.dirLayout);
        // The loading view stays visible until the handler finishes setting up, or until the book
        // fails to open.
        loadingLayout.setVisibility(View.VISIBLE);

        navigator = new EpubNavigator(2, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread before any setter can be called, because message 1,
                // which calls the setters, is only sent at the end of this run.
                panelCount = 0;
                settings = new String[8];

                preferences = getPreferences(Context.MODE_PRIVATE);
                loadState(preferences);
                navigator.loadViews(preferences);

                path = getIntent().getStringExtra(BOOK_PATH_KEY);
                navigator.openBook(path, bookSelector);
                try {
                    // Opens the file a second time with epublib only to read its metadata titles;
                    // on failure titles keeps its previous value and the error is only printed.
                    titles = new EpubReader().readEpub(new FileInputStream(path)).getMetadata().getTitles();//获取书名
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // Sent even if reading the title failed, so the handler always gets to check
                // whether the book itself opened.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
        back_btn.setOnClickListener(this);
        pageSlider = (SeekBar) findViewById(R.id.pageSlider);
        pageNumber = (TextView) findViewById(R.id.pageNumber);
        pageNumber.setVisibility(View.GONE);
        epub_content.setOnClickListener(this);
        // Hidden until initMenuData has built the contents list and shows it again.
        epub_content.setVisibility(View.GONE);
        dirLayout.setBtn(epub_content);
    }

    /**
     * Must run after the book is open: it reads the selected book's contents tree, flattens it
     * into epubMenuBeen, and hands the list, the book and the navigator to dirLayout.
     */
    private void initMenuData() {
        EpubManipulator book = navigator.getBook()[bookSelector];
        getMenuData(book.getChildren());
        dirLayout.updateData(epubMenuBeen);
        epub_content.setVisibility(View.VISIBLE);
        dirLayout.setEpubManipulator(book);
        dirLayout.setEpubNavigator(navigator);
    }

    /**
     * Walks the contents tree depth-first, adding each item's descendants before the item itself.
     * Example: A with children A1 and A2, then B, gives A1, A2, A, B.
     */
    private void getMenuData(List<ContentItem> children) {
        int size = children.size();
        for (int i = 0; i < size; i++) {
            EpubMenuBean bean = new EpubMenuBean();
            ContentItem item = children.get(i);
            List<ContentItem> children1 = item.getChildren();
            if (children1 != null && children1.size() > 0) {
                getMenuData(children1);
            }
            bean.setName(item.getTitle());
            bean.setUrl(item.getUrl());
            epubMenuBeen.add(bean);
        }
    }

    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity; the
     * worker thread's messages are processed there and may touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Catches a null or empty title list, leaving the header text as it was.
                    try {
                        docNameText.setText(titles.get(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    epubManipulator = navigator.getBook()[bookSelector];
                    // A null entry means openBook could not load the file; a toast is shown and
                    // the activity finishes without building the rest of the screen.
                    if (epubManipulator == null) {
                        ToastUtils.show(EpubMainActivity.this, "不能读取改文件");
                        finish();
                        loadingLayout.setVisibility(View.GONE);
                        return false;
                    }
                    initMenuData();
                    size = epubManipulator.getPageSize();
                    pageNumber.setText("1/" + size);
                    // Progress runs from 0 to size-1 and the label shows progress+1. For example,
                    // with size 10, progress 0 shows "1/10" and progress 9 shows "10/10".
                    pageSlider.setMax(size - 1);
                    pageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                            pageNumber.setText((progress + 1) + "/" + size);
                            // fromUser is not checked, so any progress change, including one set
                            // from code, loads that spine element in the navigator.
                            navigator.setBookPage(epubManipulator.getSpineElementPath(progress), bookSelector);
                        }

                        @Override
                        public void onStartTrackingTouch(final SeekBar seekBar) {
                        }

                        @Override
                        public void onStopTrackingTouch(final SeekBar seekBar) {
                        }
                    });
                    // Stored style values go into settings first, with black text, white
                    // background and size 100 as defaults; setCSS then applies them all at once.
                    setColor(preferences.getString(SPIN_COLOR_VALUE, "#000000"));
                    pageNumber.setTextColor(Color.parseColor(preferences.getString(SPIN_COLOR_VALUE, "#000000")));
                    setBackColor(preferences.getString(SPIN_BACKCOLOR_VALUE, "#ffffff"));
                    setFontSize(preferences.getString(FONT_SIZE_VALUE, "100"));

                    setCSS();
                    // If no panel has been counted by this point, the navigator is asked to load
                    // its views again from preferences.
                    if (panelCount == 0) {
                        final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
                        navigator.loadViews(preferences);
                    }
                    iv_open.setOnClickListener(EpubMainActivity.this);
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    loadDialog.loadDialogDismiss();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // getPreferences is private to this activity. commit writes synchronously, so the
        // navigator state is on disk before the pause completes.
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        saveState(editor);
        editor.commit();
    }

    @Override
    public void onActivityResult(final int resultPane, final int result, final Intent data) {

        // Reloads the views when no panel is open. Only a RESULT_OK result carries a book path,
        // read under the bpath string key, to open into the selected slot.
        if (panelCount == 0) {
            final SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            navigator.loadViews(preferences);
        }
        if (result == RESULT_OK) {

            final String data2 = data.getStringExtra(getString(R.string.bpath));
            navigator.openBook(data2, bookSelector);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Errors while adding the fragment are printed and swallowed. panelCount only grows when the
     * transaction was committed without throwing.
     */
    public void addPanel(final SplitPanel panel) {
        FragmentTransaction fm;

        try {
            fm = getFragmentManager().beginTransaction();
            fm.add(R.id.MainLayout, panel, panel.getTag());
            fm.commit();
            panelCount++;
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

    public void attachPanel(SplitPanel panel) {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.attach(panel);
        fm.commit();
        panelCount++;
    }

    public void detachPanel(SplitPanel panel) {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.detach(panel);
        fm.commit();
        panelCount--;
    }

    /**
     * Like removePanel but never finishes the activity, even when the count reaches zero.
     */
    public void removePanelWithoutClosing(SplitPanel panel) {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.remove(panel);
        fm.commit();
        panelCount--;
    }

    public void removePanel(SplitPanel panel) {
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.remove(panel);
        fm.commit();
        panelCount--;
        if (panelCount <= 0) {
            finish();
        }
    }

    /**
     * Exactly two languages are paired directly as 0 and 1. One or more than two open a
     * LanguageChooser dialog with the book index and language list. None shows an error toast.
     */
    public void chooseLanguage(final int book) {
        final String[] languages = navigator.getLanguagesBook(book);
        if (languages.length == 2) {
            refreshLanguages(book, 0, 1);

        } else if (languages.length > 0) {
            final Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.tome), book);
            bundle.putStringArray(getString(R.string.lang), languages);

            final LanguageChooser choose = new LanguageChooser();
            choose.setArguments(bundle);
            choose.show(getFragmentManager(), "");
        } else {
            errorMessage(getString(R.string.error_noOtherLanguages));
        }
    }

    public void refreshLanguages(final int book, final int lang1, final int lang2) {
        navigator.parallelText(book, lang1, lang2);
    }

    /**
     * Applies the current CSS settings to the book, showing the loading
     * dialog until the view has been updated.
     */
    public void setCSS() {
        loadDialog.loadDialogShow();
        // Reads the settings array as it is now, so a setter has no visible effect until setCSS is
        // called again.
        navigator.changeCSS(bookSelector, settings,
                new EpubNavigator.UiInterFace() {
                    @Override
                    public void afterUIContol() {
                        loadDialog.loadDialogDismiss();
                    }
                });

    }

    public void setBackColor(final String bgclr) {
        settings[1] = bgclr;
    }

    public void setColor(final String fgclr) {
        settings[0] = fgclr;
    }

    public void setFontType(final String fonttype) {
        settings[2] = fonttype;
    }

    public void setFontSize(final String fontsize) {
        settings[3] = fontsize;
    }

    public void setLineHeight(final String lineheight) {
        // A null line height leaves the previous value in place; the other setters store null as
        // given.
        if (lineheight != null) {
            settings[4] = lineheight;
        }
    }

    public void setAlign(final String align) {
        settings[5] = align;
    }

    public void setMarginLeft(final String left) {
        settings[6] = left;
    }

    public void setMarginRight(final String right) {
        settings[7] = right;
    }

    /**
     * Only forwards the height to the navigator; this class keeps no size state of its own.
     */
    protected void changeViewsSize(final float height) {
        navigator.changeViewsSize(height);
    }

    public int getHeight() {
        // Measured height and laid-out width are both 0 until MainLayout has gone through measure
        // and layout.
        return ((LinearLayout) findViewById(R.id.MainLayout)).getMeasuredHeight();
    }

    public int getWidth() {
        return ((LinearLayout) findViewById(R.id.MainLayout)).getWidth();
    }

    protected void saveState(final SharedPreferences.Editor save) {
        navigator.saveState(save);
    }

    protected void loadState(final SharedPreferences load) {
        navigator.loadState(load);
    }

    public void errorMessage(final String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here; auto-repeat events of a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            playBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                playBack();
                break;
            case R.id.iv_open:
                showPop(v);
                break;
            case R.id.epub_content:
                if (dirLayout.getVisibility() == View.GONE) {
                    dirLayout.showDir();
                } else {
                    dirLayout.closeDir(true);
                }
                break;
            case R.id.dirLayout:
                dirLayout.closeDir(true);
                break;
        }
    }

    /**
     * If a shared EPUBImpl is set, it is told about leaving first; the activity then finishes
     * through ActivityUtils.
     */
    private void playBack() {
        if (epubImpl != null) {
            epubImpl.playBack(this);
        }
        ActivityUtils.finishActivity(this);
    }

    private void showPop(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.epub_pop_open, null);
        TextView tv_in_text = (TextView) popView.findViewById(R.id.tv_in_text);
        TextView tv_de_text = (TextView) popView.findViewById(R.id.tv_de_text);
        TextView tv_night_text = (TextView) popView.findViewById(R.id.tv_night_text);
        TextView tv_day_text = (TextView) popView.findViewById(R.id.tv_day_text);
        tv_in_text.setOnClickListener(new PopupOptionClickListener());
        tv_de_text.setOnClickListener(new PopupOptionClickListener());
        tv_night_text.setOnClickListener(new PopupOptionClickListener());
        tv_day_text.setOnClickListener(new PopupOptionClickListener());

        // The background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup or the back key close it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }


    /**
     * Each option changes settings, applies it with setCSS and writes the matching preference,
     * committed once at the end of onClick.
     */
    class PopupOptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //开启编辑模式
            SharedPreferences.Editor editor = preferences.edit();
            //获取字体大小
            int fontsize = Integer.valueOf(preferences.getString(FONT_SIZE_VALUE, "100"));
            switch (v.getId()) {
                case R.id.tv_day_text:
                    pageNumber.setTextColor(Color.BLACK);
                    setColor(getString(R.string.black_rgb));
                    setBackColor(getString(R.string.white_rgb));
                    setCSS();
                    editor.putString(SPIN_COLOR_VALUE, getString(R.string.black_rgb));
                    editor.putString(SPIN_BACKCOLOR_VALUE, getString(R.string.white_rgb));
                    popupWindow.dismiss();
                    break;
                case R.id.tv_night_text:
                    pageNumber.setTextColor(Color.WHITE);
                    setColor(getString(R.string.white_rgb));
                    setBackColor(getString(R.string.black_rgb));
                    setCSS();
                    editor.putString(SPIN_COLOR_VALUE, getString(R.string.white_rgb));
                    editor.putString(SPIN_BACKCOLOR_VALUE, getString(R.string.black_rgb));
                    popupWindow.dismiss();
                    break;
                case R.id.tv_de_text:
                    // Lower bound 60: from 100, two taps give 80 and then 60, and a third tap only
                    // shows a toast. The early return skips commit, but nothing was put.
                    if (fontsize == 60) {
                        Toast.makeText(getApplicationContext(), "字体已缩小到最小", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        fontsize -= 20;
                        editor.putString(FONT_SIZE_VALUE, "" + fontsize);
                        setFontSize("" + fontsize);
                        setCSS();
                    }
                    break;
                case R.id.tv_in_text:
                    // Upper bound 180: from 100, four taps reach 180. Unlike day/night, the popup
                    // stays open so the size can be changed repeatedly.
                    if (fontsize == 180) {
                        Toast.makeText(getApplicationContext(), "字体已放大到最大", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        fontsize += 20;
                        editor.putString(FONT_SIZE_VALUE, "" + fontsize);
                        setFontSize("" + fontsize);
                        setCSS();
                    }
                    break;

            }
            editor.commit();
        }
    }

    public SeekBar getPageSlider() {
        return pageSlider;
    }

    public TextView getPageNumber() {
        return pageNumber;
    }

    /**
     * No media playback happens here, so the media-related overrides return null or 0.
     */
    @Override
    public MediaPlayBean getMediaPlayBean() {
        return null;
    }

    @Override
    public float getProgress() {
        return 0;
    }

    @Override
    public int getVideoViewCurrentPosition() {
        return 0;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public long getInTime() {
        // Returns the current time in whole seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

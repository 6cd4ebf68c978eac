/*
 * Keyword search screen: a text field whose editor action is handled by a SearchActionEvent, plus
 * a pulldown button that switches between shop search and product search. initWidget looks up its
 * views with findViewById, hides the search icon and shows the pulldown. Choosing a pulldown entry
 * updates the button title and the field's hint, then passes the matching search type to the
 * SearchActionEvent that handles the field's editor action.
 */
package com.raltavan.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.adapter.model.PulldownItemData;
import com.raltavan.callback.SearchActionEvent;
import com.raltavan.views.JPIPulldownButton;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.SystemTool;

public class SearchByKeywordActivity extends RaltavanBaseActivity {

    private TitleBarView title;

    // 关键字搜索提醒
    private ImageView searchIcn;

    // 关键字搜索文本框
    private EditText keywordTV;

    // 搜索优化回车事件
    private SearchActionEvent searchEvent;

    private Button btn_search_clear;

    // 搜索类型选择button
    private JPIPulldownButton searchTypBtn;

    @Override
    protected void setContent() {
        this.setContentView(R.layout.search_by_keyword_layout);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        title = (TitleBarView) findViewById(R.id.title);
        title.setTitle(getString(R.string.search_by_keyword));
        title.setBackButton();
        searchIcn = (ImageView) findViewById(R.id.search_icon);
        keywordTV = (EditText) findViewById(R.id.editext_search_keyword);
        btn_search_clear = (Button) findViewById(R.id.btn_search_clear_keyword);
        searchTypBtn = (JPIPulldownButton) findViewById(R.id.btn_search_type_keyword);

        // Page value 2 is applied here and again when the event is rebuilt in onPulldownItemClick,
        // so both paths configure it the same way.
        searchEvent = new SearchActionEvent(SearchByKeywordActivity.this);
        searchEvent.setPageFrom(2);
        keywordTV.setOnEditorActionListener(searchEvent);

        searchIcn.setVisibility(View.GONE);
        searchTypBtn.setVisibility(View.VISIBLE);

        // The order of items sets the indexes that onPulldownItemClick handles: shop is index 0
        // and product is index 1. Adding or reordering items must keep that switch in step.
        List<PulldownItemData> dataList = new ArrayList<PulldownItemData>();
        PulldownItemData pulldownItemData = new PulldownItemData(getString(R.string.top_txt_type_shop));
        pulldownItemData.setIconRes(R.drawable.icon_search_shop);
        dataList.add(pulldownItemData);
        pulldownItemData = new PulldownItemData(getString(R.string.top_txt_type_product));
        pulldownItemData.setIconRes(R.drawable.icon_search_product);
        dataList.add(pulldownItemData);

        searchTypBtn.setPulldownItemData(dataList);

        searchTypBtn.setOnPulldownViewListener(new JPIPulldownButton.OnJPIPulldownViewListener() {

            // Hides the soft keyboard each time the pulldown opens.
            @Override
            public void onPulldownShow(JPIPulldownButton pulldownView) {
                // 隐藏软键盘
                SystemTool.hideKeyBoard(aty);
            }

            @Override
            public void onPulldownItemClick(JPIPulldownButton pulldownView, int index, String title) {
                // The type defaults to 1, for the shop entry, and index 1 changes it to 2. Any
                // other index returns before the title, hint or event are touched.
                int searchType = 1;
                switch (index) {
                    // 店铺搜索
                    case 0: {
                        searchTypBtn.setTitle(title);
                        keywordTV.setHint(R.string.searchHint);

                        break;
                    }
                    // 商品搜索
                    case 1: {
                        searchType = 2;
                        searchTypBtn.setTitle(title);
                        keywordTV.setHint(R.string.searchHint_product);

                        break;
                    }
                    default:
                        return;
                }

                // An existing event is kept and only gets its type changed. Otherwise a new one is
                // built with the chosen type and page value 2, then attached to the keyword field.
                if (null == searchEvent) {
                    // 构建设置事件
                    searchEvent = new SearchActionEvent(aty, searchType);
                    searchEvent.setPageFrom(2);
                    keywordTV.setOnEditorActionListener(searchEvent);
                } else {
                    searchEvent.setSearchType(searchType);
                }
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

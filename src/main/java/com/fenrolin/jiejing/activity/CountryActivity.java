/*
 * Lets the user pick a currency for one of two stored slots from a list fetched over the network.
 * onCreate reads which slot to fill (the index extra, default 1) and the currency already in it,
 * wires the views and listeners, then starts the request. Only a non-empty response reaches
 * initTotalCityList. That method builds the combined list, which is a block of hot currencies
 * followed by every currency sorted by pinyin initial, along with its adapter, the letter bar and
 * the floating overlay. Typing filters that same combined list into a second ListView. Choosing a
 * row from either list writes its name and flag to SharePManager for the slot unless the flag
 * matches the current one, then finishes the activity.
 */
package com.fenrolin.jiejing.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.HuoBi;
import com.fenrolin.jiejing.utils.commonutil.AppUtil;
import com.fenrolin.jiejing.utils.commonutil.ExampleUtil;
import com.fenrolin.jiejing.utils.commonutil.SharePManager;
import com.fenrolin.jiejing.utils.netutil.ErrorBean;
import com.fenrolin.jiejing.utils.netutil.RetrofitManagers;
import com.fenrolin.jiejing.utils.netutil.RxManager;
import com.fenrolin.jiejing.utils.netutil.RxObserverListener;
import com.fenrolin.jiejing.utils.pinyin.PinYin;
import com.fenrolin.jiejing.view.huobi.LetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CountryActivity extends AppCompatActivity{

    //搜索框
    private EditText searchContentEt;
    //所有城市的listview
    private ListView totalCityLv;
    //右侧字母导航条
    private LetterListView lettersLv;
    //选取城市列表中的字母索引与列表位置
    private HashMap<String, Integer> alphaIndexer;
    //检索后有结果的ListView
    private ListView searchCityLv;
    //当没有检索结果的时候，显示暂无数据
    private TextView noSearchDataTv;

    //所有城市列表以及热门城市
    protected List<HuoBi> totalCityList = new ArrayList<>();
    //经过检索过后的城市列表
    protected List<HuoBi> searchCityList;
    //所有城市列表适配器
    protected CityListAdapter cityListAdapter;
    //检索后的城市列表适配器
    protected SearchCityListAdapter searchCityListAdapter;

    /**
     * Letter bubble added directly to the WindowManager by initOverlay; it stays null until a list
     * has loaded.
     */
    private TextView overlay;
    /**
     * Created on the main thread, so overlayThread posted here hides the bubble on the UI thread;
     * keeping one Runnable instance lets removeCallbacks cancel a pending hide.
     */
    private Handler handler;
    private OverlayThread overlayThread;

    /**
     * Rows whose name equals one of five literal names; they are the same objects held in
     * transData, so each appears twice in totalCityList.
     */
    private List<HuoBi> hotData = new ArrayList<>();
    /**
     * Server list after every item gets its key and the list is sorted by key; it forms the tail
     * of totalCityList.
     */
    private List<HuoBi> transData = new ArrayList<>();
    /**
     * One computed key per item, later collapsed through a HashSet to feed the letter bar.
     */
    private List<String> dataStr = new ArrayList<>();
    /**
     * The value 1 writes the choice to the first SharePManager slot; any other value writes to the
     * second.
     */
    private int fromIndex;
    /**
     * Currency currently in the target slot; a row with the same flag is not saved again.
     */
    private HuoBi fromHuoBi;
    /**
     * Holds the network subscription so onDestroy can clear it.
     */
    private RxManager rxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动时隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_country);
        fromIndex = getIntent().getIntExtra("index", 1);
        fromHuoBi = (HuoBi) getIntent().getSerializableExtra("huobi");
        AppUtil.setBarTextColor(this, true);
        initView();
        initListener();
        // The request is asynchronous; until it succeeds both lists are empty and alphaIndexer and
        // overlay stay null.
        getHuoBi();
    }

    private void initView() {
        searchContentEt = findViewById(R.id.search_locate_content_et);
        totalCityLv = findViewById(R.id.total_city_lv);
        lettersLv = findViewById(R.id.total_city_letters_lv);
        searchCityLv = findViewById(R.id.search_city_lv);
        noSearchDataTv = findViewById(R.id.no_search_result_tv);
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler = new Handler();
        overlayThread = new OverlayThread();
    }

    private void initListener() {
        searchCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes searchCityList, the deduplicated list the search adapter was
                // built from.
                HuoBi huoBi = searchCityList.get(position);
                // Picking the currency already in the slot leaves storage untouched; the activity
                // closes either way.
                if (!huoBi.getFlag().equals(fromHuoBi.getFlag())){
                    if (fromIndex == 1){
                        SharePManager.setHUO_BI1(huoBi.getName());
                        SharePManager.setHUO_BIEN1(huoBi.getFlag());
                    }else {
                        SharePManager.setHUO_BI2(huoBi.getName());
                        SharePManager.setHUO_BIEN2(huoBi.getFlag());
                    }
                }
                finish();
            }
        });
        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so results are rebuilt per keystroke from the trimmed,
                // lower-cased text.
                String content = searchContentEt.getText().toString().trim().toLowerCase();
                setSearchCityList(content);
            }
        });

        searchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key action is consumed; returning false for other actions keeps
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(searchContentEt.getWindowToken());
                    String content = searchContentEt.getText().toString().trim().toLowerCase();
                    setSearchCityList(content);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Switches between the full list with letter bar and the search results. Matching is a plain
     * substring test on the name over totalCityList. Because hot items appear there twice, the
     * LinkedHashSet drops the second reference while keeping first-seen order, so a matching hot
     * currency shows once, at its hot position. A new adapter is built for each non-empty result;
     * an empty result shows the no-data text instead.
     */
    private void setSearchCityList(String searchContent) {
        List<HuoBi> searchData = new ArrayList<>();
        if (TextUtils.isEmpty(searchContent)) {
            //搜索框为空，那么就显示所有的城市列表以及特殊符号
            totalCityLv.setVisibility(View.VISIBLE);
            lettersLv.setVisibility(View.VISIBLE);
            searchCityLv.setVisibility(View.GONE);
            noSearchDataTv.setVisibility(View.GONE);
        } else {
            //搜索框不为空，那么按照输入的内容去匹配
            totalCityLv.setVisibility(View.GONE);
            lettersLv.setVisibility(View.GONE);
            for (int i = 0; i < totalCityList.size(); i++) {
                HuoBi huoBi = totalCityList.get(i);
                if (huoBi.getName().contains(searchContent)) {
                    searchData.add(huoBi);
                }
            }
            if (searchData.size() != 0) {
                LinkedHashSet<HuoBi> set = new LinkedHashSet<>(searchData);
                searchCityList = new ArrayList<>(set);
                noSearchDataTv.setVisibility(View.GONE);
                searchCityLv.setVisibility(View.VISIBLE);
                //设置适配器
                searchCityListAdapter = new SearchCityListAdapter(this, searchCityList);
                searchCityLv.setAdapter(searchCityListAdapter);
            } else {
                //没有搜到相关数据，那么显示“暂无数据”字样
                noSearchDataTv.setVisibility(View.VISIBLE);
                searchCityLv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds everything derived from the server list. Each item gets its pinyin initial as key,
     * the five named items are collected in list order, the full list is sorted by key, and the
     * hot block plus sorted list become totalCityList. Example: X (key B, hot), Y (key A), Z (key
     * B) give totalCityList [X, Y, X, Z].
     */
    public void initTotalCityList(List<HuoBi> transData) {
        totalCityList.clear();
        this.transData.clear();
        hotData.clear();
        this.transData = transData;
        // A null or empty input stops here, with the previous lists already cleared and the
        // adapter left as it was.
        if (transData == null || transData.isEmpty()){
            return;
        }
        for (int i = 0; i < this.transData.size(); i++){
            String key = PinYin.getFirstSpell(this.transData.get(i).getName());
            this.transData.get(i).setKey(key);
            dataStr.add(key);
            if ("人民币".equals(this.transData.get(i).getName())){
                hotData.add(this.transData.get(i));
            }else if ("美元".equals(this.transData.get(i).getName())){
                hotData.add(this.transData.get(i));
            }else if ("欧元".equals(this.transData.get(i).getName())){
                hotData.add(this.transData.get(i));
            }else if ("英镑".equals(this.transData.get(i).getName())){
                hotData.add(this.transData.get(i));
            }else if ("港币".equals(this.transData.get(i).getName())){
                hotData.add(this.transData.get(i));
            }
        }

        // The Collator compares keys by Chinese locale rules; Collections.sort is stable, so items
        // sharing a key keep server order.
        final Comparator comparator = Collator.getInstance(Locale.CHINA);
        Collections.sort(this.transData, new Comparator<HuoBi>() {
            @Override
            public int compare(HuoBi o1, HuoBi o2) {
                return comparator.compare(o1.getKey(), o2.getKey());
            }
        });
        totalCityList.addAll(hotData);
        totalCityList.addAll(this.transData);
        // The HashSet removes repeated initials but gives no defined order; the star is put first
        // and maps to the hot block in LetterListViewListener.
        Set<String> hashSet = new HashSet<>(dataStr);
        LinkedList<String> letters = new LinkedList<>(hashSet);
        letters.addFirst("★");
        lettersLv.setLetters(letters);

        // Building the adapter also fills alphaIndexer, which the letter listener set below reads.
        cityListAdapter = new CityListAdapter(this, totalCityList);
        //设置所有城市的适配器
        totalCityLv.setAdapter(cityListAdapter);
        //设置Item响应事件
        /**
         * 选择所有列表的城市的回调
         */
        totalCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Index covers both the hot block and the sorted list, so tapping either copy of a
                // hot item selects the same object.
                HuoBi huoBi = totalCityList.get(index);
                if (!huoBi.getFlag().equals(fromHuoBi.getFlag())){
                    if (fromIndex == 1){
                        SharePManager.setHUO_BI1(huoBi.getName());
                        SharePManager.setHUO_BIEN1(huoBi.getFlag());
                    }else {
                        SharePManager.setHUO_BI2(huoBi.getName());
                        SharePManager.setHUO_BIEN2(huoBi.getFlag());
                    }
                }
                finish();
            }

        });
        //右侧字母导航条的触摸事件
        lettersLv.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Runs after each successful load and adds the overlay window.
        initOverlay();
    }

    /**
     * Maps the key "1" to the hot-block heading and returns any other key unchanged; the result
     * feeds both the index map and the row headers.
     */
    private String getAlpha(String str){
        if ("1".equals(str)){
            return "常用货币";
        }else {
            return str;
        }
    }
    /**
     * Scrolls the list to a touched letter and flashes that letter in the overlay for 700 ms. A
     * letter found in alphaIndexer jumps to its stored position. The star is not indexed, so it
     * jumps to the top and shows the hot heading. Any other letter does nothing.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener{
        @Override
        public void onTouchingLetterChanged(String s) {
            if (ExampleUtil.isEmpty(s)){
                return;
            }
            if (alphaIndexer.get(s)!=null){
                int position = alphaIndexer.get(s);
                totalCityLv.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first keeps the bubble up until 700 ms after the
                // last of several quick letter changes.
                handler.removeCallbacks(overlayThread);
                //延迟后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }else if ("★".equals(s)){
                totalCityLv.setSelection(0);
                overlay.setText("常用货币");
                overlay.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayThread);
                //延迟后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 700);
            }
        }
    }

    //设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    /**
     * 所有城市列表适配器
     */
    private class CityListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<HuoBi> totalList;

        /**
         * Fills alphaIndexer with the first position of each run of equal keys by comparing each
         * row's key with the previous row's. From position five on, a key equal to the hot heading
         * is first replaced by the name's initial. Because put overwrites, a letter seen in the
         * hot block and again later maps to the later position. Example: keys [R, M, O, Y, G, A,
         * A, G] give R→0, M→1, O→2, Y→3, A→5, G→7, where G→7 replaces G→4.
         */
        CityListAdapter(Context context, List<HuoBi> totalList) {
            this.context = context;
            this.totalList = totalList;

            inflater = LayoutInflater.from(this.context);
            alphaIndexer = new HashMap<>();
            for (int i = 0; i < totalList.size(); i++) {
                // 得到字母表位置
                if (i>=5){
                    String currentStr ;
                    if ("常用货币".equals(totalList.get(i).getKey())){
                        currentStr = PinYin.getFirstSpell(totalList.get(i).getName());
                    }else {
                        currentStr = totalList.get(i).getKey();
                    }
                    String previewStr = "";
                    if ("常用货币".equals(totalList.get(i-1).getKey())){
                        previewStr = PinYin.getFirstSpell(totalList.get(i-1).getName());
                    }else {
                        previewStr = totalList.get(i-1).getKey();
                    }
                    if (!previewStr.equals(currentStr)) {
                        String name = getAlpha(currentStr);
                        alphaIndexer.put(name, i);
                    }
                }else {
                    String currentStr = totalList.get(i).getKey();
                    // Position 0 compares against a single space, so the first row gets an entry
                    // unless its own key is that space.
                    String previewStr = (i-1) >= 0 ? totalList.get(i-1).getKey() : " ";
                    if (!previewStr.equals(currentStr)) {
                        String name = getAlpha(currentStr);
                        alphaIndexer.put(name, i);
                    }
                }

            }
        }

        @Override
        public int getCount() {
            return totalList == null ? 0 : totalList.size();
        }

        @Override
        public int getViewTypeCount() {
            // Positions 0 and 1 each get their own type and every later row shares type 2, so
            // recycled views are reused only among rows of the same type.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= 2) {
                return 2;
            } else {
                return position;
            }
        }

        @Override
        public Object getItem(int position) {
            return totalList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills a recycled or newly inflated row. The header shows a section letter only at the
         * start of a run of equal keys, and the right-hand marker shows whether the row's flag is
         * stored in either slot.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.city_list_item_layout, null);
                holder.biNameTv = convertView.findViewById(R.id.bi_name_tv);
                holder.biKeyTv = convertView.findViewById(R.id.bi_key_tv);
                holder.biEnTv = convertView.findViewById(R.id.bi_en_tv);
                holder.chooseLay = convertView.findViewById(R.id.bi_xuan_lay);
                holder.chooseTv = convertView.findViewById(R.id.bi_xuan_tv);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HuoBi cityEntity = totalList.get(position);
            holder.biEnTv.setText(cityEntity.getFlag());
            holder.biKeyTv.setVisibility(View.VISIBLE);
            // From position five on, a key equal to the hot heading is replaced by the name's
            // initial and written back into the item, so later neighbour comparisons see the
            // letter.
            if (position>=5){
                if ("常用货币".equals(totalList.get(position).getKey())){
                    String key = PinYin.getFirstSpell(totalList.get(position).getName());
                    totalList.get(position).setKey(key);
                    holder.biKeyTv.setText(key);
                }else {
                    holder.biKeyTv.setText(getAlpha(cityEntity.getKey()));
                }
            }else {
                holder.biKeyTv.setText(getAlpha(cityEntity.getKey()));
            }

            holder.biNameTv.setText(cityEntity.getName());
            // Past the hot block, the header shows only when the previous row's key differs.
            // Example: with hotData size 5, row 5 keyed A after row 4 keyed G shows A, and row 6
            // also keyed A hides it. Inside the hot block, only row 0 shows a header, labelled
            // with the heading.
            if (position>=hotData.size() && position>0){//常用货币之后的行
                if (totalList.get(position-1).getKey().equals(cityEntity.getKey())) {
                    holder.biKeyTv.setVisibility(View.GONE);
                } else {
                    holder.biKeyTv.setVisibility(View.VISIBLE);
                }
            }else {
                if (position == 0) {
                    holder.biKeyTv.setVisibility(View.VISIBLE);
                    holder.biKeyTv.setText("常用货币");
                } else {
                    holder.biKeyTv.setVisibility(View.GONE);
                }
            }

            // Both slots are checked, so a currency chosen for either side is marked; a row
            // matching neither shows the grey icon with no text.
            if (SharePManager.getHUO_BIEN1().equals(cityEntity.getFlag())||SharePManager.getHUO_BIEN2().equals(cityEntity.getFlag())){
                holder.chooseTv.setText("已选择");
                holder.chooseTv.setBackgroundResource(R.color.white);
            }else {
                holder.chooseTv.setText("");
                holder.chooseTv.setBackgroundResource(R.mipmap.ic_choose_grey);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView biKeyTv;
            TextView biNameTv;
            TextView biEnTv;
            LinearLayout chooseLay;
            TextView chooseTv;
        }
    }

    /**
     * 检索过后的城市列表适配器
     */
    private class SearchCityListAdapter extends BaseAdapter {
        private List<HuoBi> biEntities;
        private LayoutInflater inflater;

        SearchCityListAdapter(Context context, List<HuoBi> totalList) {
            this.biEntities = totalList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return biEntities == null ? 0 : biEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return biEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.city_list_item_layout, null);
                holder.biNameTv = convertView.findViewById(R.id.bi_name_tv);
                holder.biEnTv = convertView.findViewById(R.id.bi_en_tv);
                holder.biKeyTv = convertView.findViewById(R.id.bi_key_tv);
                holder.chooseLay = convertView.findViewById(R.id.bi_xuan_lay);
                holder.chooseTv = convertView.findViewById(R.id.bi_xuan_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HuoBi biEntity = biEntities.get(position);
            // Search rows hide the section header and set only name and flag; the choose marker is
            // not updated here.
            holder.biKeyTv.setVisibility(View.GONE);
            holder.biNameTv.setText(biEntity.getName());
            holder.biEnTv.setText(biEntity.getFlag());
            return convertView;
        }

        private class ViewHolder {
            TextView biKeyTv;
            TextView biNameTv;
            TextView biEnTv;
            LinearLayout chooseLay;
            TextView chooseTv;
        }
    }

    // 初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        // Inflated without a parent because it is added to the WindowManager rather than to the
        // activity's layout.
        overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay,null) ;
        overlay.setVisibility(View.INVISIBLE);
        // TYPE_APPLICATION attaches the window to this activity's token; the not-touchable and
        // not-focusable flags keep it from taking touches or input focus from the list beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * 隐藏输入法
     */
    public void hideSoftInput(IBinder token){
        // A null token skips the call; HIDE_NOT_ALWAYS does not hide a keyboard that was forced
        // open.
        if (token != null){
            InputMethodManager manger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manger.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On API 21 and above, lets content draw behind a transparent status bar while the layout
     * stays stable.
     */
    private void setSystemBarTransparent() {
        //5.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取最新货币
     */
    private void getHuoBi(){
        // Sends the channel and version string resources as request parameters.
        Map<String, String> map = new HashMap<>();
        map.put("qudao", getString(R.string.youmeng_channel));
        map.put("versions", getString(R.string.update_version));
        RetrofitManagers managers =RetrofitManagers.getInstance();
        // The base address is set on the shared RetrofitManagers instance before getRequestService
        // builds the call.
        managers.setHEADER_URL("https://api.example/jingdian/");
        // The subscription is registered with rxManager so onDestroy can clear it.
        rxManager.addObserver(managers.doRequest(managers.getRequestService().getHuoBi(map),
                new RxObserverListener<List<HuoBi>>() {
                    @Override
                    public void onSuccess(List<HuoBi> response) {
                        // A null or empty response is ignored, and onStatus ignores errors too, so
                        // the screen keeps whatever list it had.
                        if (response != null && !response.isEmpty()){
                            initTotalCityList(response);
                        }
                    }

                    @Override
                    public void onStatus(ErrorBean status) {
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the request subscription held by rxManager.
        rxManager.clear();
        // A window added through WindowManager is not removed along with the activity, so it is
        // removed here, but only if a list ever loaded and created it.
        if (overlay != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlay);
        }
    }
}

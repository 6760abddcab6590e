/*
 * Loads the discovery page in one request and turns the response into DiscoveryData for binding:
 * menus are split into pages of eight, activities pass through, and cards are parsed by type code
 * into model classes, with the notification card kept only while notifications are off. Tourist
 * mode and the avatar are read at every load. Observer callbacks update the loading and error
 * flags, and closeCard reports a dismissed card to the server separately.
 */
package com.account.book.quanzi.personal.discovery.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Build;

import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.base.BaseVM;
import com.account.book.quanzi.dao.LoginInfoDAO;
import com.account.book.quanzi.network.HttpBuilder;
import com.account.book.quanzi.network.base.Result;
import com.account.book.quanzi.network.exception.ApiException;
import com.account.book.quanzi.network.rxjava.BaseObserver;
import com.account.book.quanzi.network.rxjava.RxActionManager;
import com.account.book.quanzi.personal.discovery.model.DiscoveryBorrowCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCardResponse;
import com.account.book.quanzi.personal.discovery.model.DiscoveryCommonCard;
import com.account.book.quanzi.personal.discovery.model.DiscoveryData;
import com.account.book.quanzi.personal.discovery.model.DiscoveryMenu;
import com.account.book.quanzi.personal.discovery.model.DiscoveryRepayRemind;
import com.account.book.quanzi.personal.discovery.model.DiscoveryResponse;
import com.account.book.quanzi.tourist.TouristModel;
import com.account.book.quanzi.utils.NotificationsUtils;
import com.account.book.quanzi.utils.MyGson;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryVM extends BaseVM {
    public final ObservableBoolean tourist = new ObservableBoolean();
    public final ObservableField<String> avatarUrl = new ObservableField<>();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean error = new ObservableBoolean();
    public final ObservableField<DiscoveryData> data = new ObservableField<>();
    Context context;
    /**
     * Read once in the constructor, so loadData keeps using the login info from that moment.
     */
    private LoginInfoDAO.LoginInfo loginInfo;

    /**
     * The context must be a BaseActivity, because it is cast to one to read the login info;
     * loading starts right away.
     */
    public DiscoveryVM(Context context) {
        this.context = context;
        this.loginInfo = ((BaseActivity) context).getLoginInfo();
        loadData();
    }

    @Override
    public void onDestroy() {
        RxActionManager.getInstance().remove(this);
    }

    /**
     * The server result is ignored, and the card is not removed from data here.
     */
    public void closeCard(int id) {
        new HttpBuilder("discovery/card/" + id + "/close").postObservable()
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void handleResult(Result result) {
                    }
                });
    }

    public void loadData() {
        tourist.set(TouristModel.isTouristMode(context));
        avatarUrl.set(loginInfo.avatar230);
        // Paging and card parsing run inside map, so an exception there ends the stream with an
        // error instead of reaching handleResult.
        new HttpBuilder("discovery/v1").getObservable(DiscoveryResponse.class)
                .map(discoveryResponse -> {
                    DiscoveryData discoveryData = new DiscoveryData();

                    //菜单按每页 8 个分页
                    List<List<DiscoveryMenu>> menuPages = new ArrayList<>();
                    // Ceiling division: 17 menus give 3 pages, 16 give exactly 2, and none give 0
                    // pages.
                    int menuPageCount = discoveryResponse.menus.size() % 8 == 0 ? discoveryResponse.menus.size() / 8 : discoveryResponse.menus.size() / 8 + 1;
                    for (int i = 0; i < menuPageCount; i++) {
                        menuPages.add(new ArrayList<>());
                    }
                    for (int i = 0; i < discoveryResponse.menus.size(); i++) {
                        DiscoveryMenu menu = discoveryResponse.menus.get(i);
                        // Menu i goes to page i / 8, so menu 9 lands on page 1 at position 1.
                        menuPages.get(i / 8).add(menu);
                    }
                    discoveryData.menus = menuPages;

                    discoveryData.activities = discoveryResponse.activities;
                    //卡片分类处理
                    List<DiscoveryCard> cardList = new ArrayList<>();
                    // Each card's raw data is turned back into a string and parsed again as the
                    // model for its type code; codes 1 to 4 share the common card model.
                    for (DiscoveryCardResponse card : discoveryResponse.cards) {
                        switch (card.type) {
                            //通用卡片
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                cardList.add(MyGson.fromJson(card.data.toString(), DiscoveryCommonCard.class));
                                break;
                            //借款卡片
                            case 1001:
                                cardList.add(MyGson.fromJson(card.data.toString(), DiscoveryBorrowCard.class));
                                break;
                            //还款提醒卡片
                            case 1002:
                                cardList.add(MyGson.fromJson(card.data.toString(), DiscoveryRepayRemind.class));
                                break;
                            //通知未开启时显示开启通知卡片
                            case 1003:
                                // Kept only on API 19 or newer and when NotificationsUtils reports
                                // notifications off; otherwise no card is added.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !NotificationsUtils.isNotificationEnabled(context)) {
                                    DiscoveryCommonCard cardAdd = MyGson.fromJson(card.data.toString(), DiscoveryCommonCard.class);
                                    // The server data is parsed, but its title, text, button and
                                    // link are replaced with fixed values.
                                    cardAdd.title = "开启通知";
                                    cardAdd.content = "请在“设置－圈子账本”中开启允许通知选项";
                                    cardAdd.buttonText = "去开启";
                                    cardAdd.url = "qzzb://app.example/setting/detail";
                                    cardList.add(cardAdd);
                                }
                                break;
                            // Unknown type codes are skipped rather than failing the whole
                            // response.
                            default:
                                break;
                        }
                    }
                    discoveryData.cards = cardList;
                    return discoveryData;
                })
                .subscribe(new BaseObserver<DiscoveryData>(context, this) {
                    @Override
                    public void onApiError(ApiException error) {
                        super.onApiError(error);
                        loading.set(false);
                        DiscoveryVM.this.error.set(true);
                    }

                    @Override
                    public void handleResult(DiscoveryData discoveryData) {
                        data.set(discoveryData);
                        loading.set(false);
                        error.set(false);
                    }
                });
    }

    /**
     * Only refresh raises loading; the load started by the constructor does not.
     */
    public void refresh() {
        loading.set(true);
        loadData();
    }

}

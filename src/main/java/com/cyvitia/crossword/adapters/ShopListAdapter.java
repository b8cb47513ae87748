/*
 * Builds the rows of a shop list with 11 rows. Each getView call reads the current sale value and
 * in-app prices and labels from SaveDataHelper. It then fills a ShopListElementhView with an icon
 * name, a bonus text, a second bonus text, a cost label, an icon index, an animation flag and the
 * sale flag. The row position picks the offer. For positions 3 to 6 the sale value also picks
 * which in-app index supplies the price and amount. Nothing is cached, so every rebind rereads the
 * saved values.
 */
package com.cyvitia.crossword.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cyvitia.crossword.custom_views.ShopListElementhView;
import com.cyvitia.crossword.helpers.SaveDataHelper;

import java.util.ArrayList;

public class ShopListAdapter extends ArrayAdapter<String> {
    /**
     * Used both to create row views and as the argument for every SaveDataHelper read.
     */
    private final Context context;
    private final int resourceID;

    public ShopListAdapter(Context context, int resourceID, ArrayList<String> allBonuses) {
        // The 11 null entries only set getCount to 11, so positions run from 0 to 10; row contents
        // never come from these array items.
        super(context, resourceID, new String[11]);
        this.context = context;
        this.resourceID = resourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgr) {
        // reuse views
        if (convertView == null) {
            try {
                // Views are only created here; a recycled view is passed through init again below
                // with every field, so no text from its previous position carries over.
                convertView = new ShopListElementhView(context);
            }catch(Exception e){
                return convertView;
            }
        }


            try {
                String icon = "icon_coins_0";
                // Read once per row. The values 2, 3, 5, 10 and 15 select a discounted bundle for
                // positions 3 to 6; any other value falls to that row's regular index.
                int sale = SaveDataHelper.getSale(context);
                boolean _sale = false;
                // For example, sale 1 with an in-app level of 2 gives true, while sale 2 gives
                // false at any level, so _sale and sale >= 2 never hold together.
                if (sale <= 1 && SaveDataHelper.getInappsLevel(context) > 1)
                    _sale = true;


                // These defaults are the whole content of position 2, which has no branch below:
                // "Free Coins", "EARN" and icon_coins_0. bonus2 keeps "Coins" for every row that
                // does not go through a sale branch.
                String bonus2 = "Coins";
                String bonus = "Free Coins";
                String cost = "EARN";
                // The cost label is the in-app string with "$" appended; position 0 uses its own
                // index, 14, and the icon_coins_7 icon.
                if (position == 0) {
                    bonus = "No Ads";
                    cost = SaveDataHelper.getInappsString(context, 14) + "$";
                    icon = "icon_coins_7";
                }

                // The coin amount comes from getVideoPrice instead of an in-app index, with WATCH
                // as the label.
                if (position == 1) {
                    bonus = SaveDataHelper.getVideoPrice(context) + " Free Coins";
                    cost = "WATCH";
                }

                // Positions 3 to 6 follow one pattern. The sale value picks a separate index for
                // each row; bonus shows that index's price as a coin count, and bonus2 shows the
                // same count divided by the sale with integer division. For example, a price of
                // 500 with sale 3 gives "500 Coins" and "166 Coins". Any other sale value uses the
                // row's regular index and leaves bonus2 as "Coins".
                if (position == 3) {
                    icon = "icon_coins_1";
                    if (sale == 2) {
                        bonus = SaveDataHelper.getInappsPrice(context, 59) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 59) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 59) / 2) + " Coins";
                    } else if (sale == 3) {
                        bonus = SaveDataHelper.getInappsPrice(context, 63) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 63) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 63) / 3) + " Coins";
                    } else if (sale == 5) {
                        bonus = SaveDataHelper.getInappsPrice(context, 40) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 40) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 40) / 5) + " Coins";
                    } else if (sale == 10) {
                        bonus = SaveDataHelper.getInappsPrice(context, 44) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 44) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 44) / 10) + " Coins";
                    } else if (sale == 15) {
                        bonus = SaveDataHelper.getInappsPrice(context, 48) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 48) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 48) / 15) + " Coins";
                    } else {
                        bonus = SaveDataHelper.getInappsPrice(context, 15) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 15) + "$";
                    }
                }
                if (position == 4) {
                    icon = "icon_coins_2";
                    if (sale == 2) {
                        bonus = SaveDataHelper.getInappsPrice(context, 60) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 60) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 60) / 2) + " Coins";
                    } else if (sale == 3) {
                        bonus = SaveDataHelper.getInappsPrice(context, 64) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 64) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 64) / 3) + " Coins";
                    } else if (sale == 5) {
                        bonus = SaveDataHelper.getInappsPrice(context, 41) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 41) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 41) / 5) + " Coins";
                    } else if (sale == 10) {
                        bonus = SaveDataHelper.getInappsPrice(context, 45) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 45) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 45) / 10) + " Coins";
                    } else if (sale == 15) {
                        bonus = SaveDataHelper.getInappsPrice(context, 49) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 49) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 49) / 15) + " Coins";
                    } else {
                        bonus = SaveDataHelper.getInappsPrice(context, 16) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 16) + "$";
                    }
                }
                if (position == 5) {
                    icon = "icon_coins_2_2";
                    if (sale == 2) {
                        bonus = SaveDataHelper.getInappsPrice(context, 61) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 61) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 61) / 2) + " Coins";
                    } else if (sale == 3) {
                        bonus = SaveDataHelper.getInappsPrice(context, 65) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 65) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 65) / 3) + " Coins";
                    } else if (sale == 5) {
                        bonus = SaveDataHelper.getInappsPrice(context, 42) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 42) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 42) / 5) + " Coins";
                    } else if (sale == 10) {
                        bonus = SaveDataHelper.getInappsPrice(context, 46) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 46) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 46) / 10) + " Coins";
                    } else if (sale == 15) {
                        bonus = SaveDataHelper.getInappsPrice(context, 50) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 50) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 50) / 15) + " Coins";
                    } else {
                        bonus = SaveDataHelper.getInappsPrice(context, 17) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 17) + "$";
                    }
                }

                // Declared after positions 0 to 5, which never change them, so those rows always
                // pass icon index 0 and no animation.
                int currentIcon = 0;
                boolean animate = false;
                // Position 6 is the only row that uses icon index 1.
                if (position == 6) {
                    currentIcon = 1;
                    icon = "icon_coins_4";
                    if (sale == 2) {
                        bonus = SaveDataHelper.getInappsPrice(context, 62) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 62) + "$";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 62) / 2) + " Coins";
                    } else if (sale == 3) {
                        bonus = SaveDataHelper.getInappsPrice(context, 66) + " Coins";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 66) / 3) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 66) + "$";
                    } else if (sale == 5) {
                        bonus = SaveDataHelper.getInappsPrice(context, 43) + " Coins";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 43) / 5) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 43) + "$";
                        // At position 6, the sale values 5, 10 and 15 turn the animation on inside
                        // their own branch.
                        animate = true;
                    } else if (sale == 10) {
                        bonus = SaveDataHelper.getInappsPrice(context, 47) + " Coins";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 47) / 10) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 47) + "$";
                        animate = true;
                    } else if (sale == 15) {
                        bonus = SaveDataHelper.getInappsPrice(context, 51) + " Coins";
                        bonus2 = (SaveDataHelper.getInappsPrice(context, 51) / 15) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 51) + "$";
                        animate = true;
                    } else {
                        bonus = SaveDataHelper.getInappsPrice(context, 18) + " Coins";
                        cost = SaveDataHelper.getInappsString(context, 18) + "$";
                    }
                    // Because _sale is false whenever sale >= 2, this turns on animation for every
                    // sale of 2 or more, including 2, 3 and unlisted values such as 4.
                    if (sale >= 2 && !_sale)
                        animate = true;
                }

                // Positions 7 to 10 use one fixed in-app index each, whatever the sale value. The
                // sale value only chooses the icon index, which is 0 whenever sale >= 2.
                if (position == 7) {
                    // Position 7 switches to icon index 4 when no sale is active.
                    if (sale >= 2)
                        currentIcon = 0;
                    else if (sale < 2)
                        currentIcon = 4;
                    icon = "icon_coins_5";
                    bonus = SaveDataHelper.getInappsPrice(context, 19) + " Coins";
                    cost = SaveDataHelper.getInappsString(context, 19) + "$";
                }

                // Position 8 uses icon index 2 below sale 2, but drops back to 0 when _sale holds.
                // It animates exactly when _sale is false.
                if (position == 8) {
                    if (sale >= 2)
                        currentIcon = 0;
                    else if (sale < 2) {
                        currentIcon = 2;
                        if (_sale)
                            currentIcon = 0;
                    }
                    icon = "icon_coins_6_2";
                    bonus = SaveDataHelper.getInappsPrice(context, 20) + " Coins";
                    cost = SaveDataHelper.getInappsString(context, 20) + "$";
                    if (!_sale)
                        animate = true;
                }

                // Position 9 uses icon index 2 below sale 2 and never animates.
                if (position == 9) {
                    if (sale >= 2)
                        currentIcon = 0;
                    else if (sale < 2)
                        currentIcon = 2;
                    icon = "icon_coins_8";
                    bonus = SaveDataHelper.getInappsPrice(context, 52) + " Coins";
                    cost = SaveDataHelper.getInappsString(context, 52) + "$";
                }

                // Position 10 always animates, whatever the sale value.
                if (position == 10) {
                    icon = "icon_coins_9";
                    animate = true;
                    bonus = SaveDataHelper.getInappsPrice(context, 53) + " Coins";
                    cost = SaveDataHelper.getInappsString(context, 53) + "$";
                    if (sale >= 2)
                        currentIcon = 0;
                    else if (sale < 2)
                        currentIcon = 2;
                }

                ((ShopListElementhView) convertView).init(icon, bonus, bonus2, cost, currentIcon, animate, position, _sale);
            } catch (Exception e) {
            }


        return convertView;
    }

}

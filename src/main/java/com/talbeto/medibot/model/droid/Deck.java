package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Holds ScenarioBuilder items built once from a kind 1..5. Any other kind leaves items empty.
 */
public class Deck implements Serializable
{
    public int kind;
    public Boolean randomized;
    public int firstStat;
    public int secondStat;
    public int thirdStat;
    public int fourthStat;
    public int index;
    private transient Context context;
    public ArrayList<ScenarioBuilder> items;

    /**
     * kindToSet is a Boolean that is unboxed below, so null throws NullPointerException.
     */
    public Deck(int kind, Boolean kindToSet, Context c)
    {
        Random rand = new Random();
        context = c;
        items =  new ArrayList<ScenarioBuilder>();

        this.kind = kind;
        this.randomized = kindToSet;

        // Fixed decks always hold five builders, with levels rising with kind. Kind 1 gives levels
        // 1, 1, 2, 2, 3, and kind 5 gives five at level 5.
        if (!this.randomized)
        {
            switch (this.kind)
            {
                case 1:
                    ScenarioBuilder npc1 = new ScenarioBuilder(1, context);
                    ScenarioBuilder npc2 = new ScenarioBuilder(1, context);
                    ScenarioBuilder npc3 = new ScenarioBuilder(2, context);
                    ScenarioBuilder npc4 = new ScenarioBuilder(2, context);
                    ScenarioBuilder npc5 = new ScenarioBuilder(3, context);
                    items.add(npc1);
                    items.add(npc2);
                    items.add(npc3);
                    items.add(npc4);
                    items.add(npc5);
                    break;
                case 2:
                    ScenarioBuilder npc6 = new ScenarioBuilder(2, context);
                    ScenarioBuilder npc7 = new ScenarioBuilder(2, context);
                    ScenarioBuilder npc8 = new ScenarioBuilder(2, context);
                    ScenarioBuilder npc9 = new ScenarioBuilder(3, context);
                    ScenarioBuilder npc10 = new ScenarioBuilder(3, context);
                    items.add(npc6);
                    items.add(npc7);
                    items.add(npc8);
                    items.add(npc9);
                    items.add(npc10);
                    break;
                case 3:
                    ScenarioBuilder npc11 = new ScenarioBuilder(3, context);
                    ScenarioBuilder npc12 = new ScenarioBuilder(3, context);
                    ScenarioBuilder npc13 = new ScenarioBuilder(3, context);
                    ScenarioBuilder npc14 = new ScenarioBuilder(4, context);
                    ScenarioBuilder npc15 = new ScenarioBuilder(4, context);
                    items.add(npc11);
                    items.add(npc12);
                    items.add(npc13);
                    items.add(npc14);
                    items.add(npc15);
                    break;
                case 4:
                    ScenarioBuilder npc16 = new ScenarioBuilder(4, context);
                    ScenarioBuilder npc17 = new ScenarioBuilder(4, context);
                    ScenarioBuilder npc18 = new ScenarioBuilder(4, context);
                    ScenarioBuilder npc19 = new ScenarioBuilder(5, context);
                    ScenarioBuilder npc20 = new ScenarioBuilder(5, context);
                    items.add(npc16);
                    items.add(npc17);
                    items.add(npc18);
                    items.add(npc19);
                    items.add(npc20);
                    break;
                case 5:
                    ScenarioBuilder npc21 = new ScenarioBuilder(5, context);
                    ScenarioBuilder npc22 = new ScenarioBuilder(5, context);
                    ScenarioBuilder npc23 = new ScenarioBuilder(5, context);
                    ScenarioBuilder npc24 = new ScenarioBuilder(5, context);
                    ScenarioBuilder npc25 = new ScenarioBuilder(5, context);
                    items.add(npc21);
                    items.add(npc22);
                    items.add(npc23);
                    items.add(npc24);
                    items.add(npc25);
                    break;
            }
        }
        else
        {
            // Random decks grow with kind: 8, 10, 12, 14 and 15 builders for kinds 1 to 5.
            switch (this.kind)
            {
                case 1:
                    addRandomItems(8,1,2);
                    break;
                case 2:
                    addRandomItems(10,2,3);
                    break;
                case 3:
                    addRandomItems(12,3,3);
                    break;
                case 4:
                    addRandomItems(14,3,4);
                    break;
                case 5:
                    addRandomItems(15,4,5);
                    break;
            }
        }

        // Every deck, fixed or random, starts with index at 0.
        index = 0;
    }

    /**
     * Appends number builders and adds nothing when number is 0. Each level comes from
     * Utils.randomInt, so it lies between min and max - 1, and min equal to max gives min every
     * time.
     */
    public void addRandomItems(int number, int min, int max)
    {
        for(int i = 0; i < number; i++)
        {
            int level = Utils.randomInt(min,max);
            ScenarioBuilder npc = new ScenarioBuilder(level, context);
            items.add(npc);
        }
    }
}

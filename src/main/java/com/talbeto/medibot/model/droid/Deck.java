/*
 * Builds a list of ScenarioBuilder items from a difficulty and a ranked flag and holds counters
 * for a run through it. Unranked decks get a fixed list of levels per difficulty. Ranked decks get
 * a count of builders whose levels addRandomItems draws in a range. index is set to 0, and the
 * other counters stay at Java's default of 0 until other code sets them.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds ScenarioBuilder items built once from a difficulty 1..5. Any other difficulty leaves
 * items empty.
 */
public class Deck implements Serializable
{
    public int difficulty;
    public Boolean ranked;
    public int totalAidsUsed;
    public int attemptsLeft;
    public int solvedCases;
    public int failedCases;
    /**
     * Position into items, set to 0 once the constructor has filled the list.
     */
    public int index;
    /**
     * transient keeps Context out of Java serialization, so a deserialized Deck has a null context
     * and a later addRandomItems call would pass null to each new ScenarioBuilder.
     */
    private transient Context context;
    /**
     * Keeps insertion order: fixed decks list lower levels first, ranked decks keep the order of
     * the draws.
     */
    public ArrayList<ScenarioBuilder> items;

    /**
     * ranked is a Boolean that is unboxed below, so null throws NullPointerException.
     */
    public Deck(int difficulty, Boolean ranked, Context c)
    {
        context = c;
        items =  new ArrayList<ScenarioBuilder>();

        this.difficulty = difficulty;
        this.ranked = ranked;

        // Fixed decks always hold five builders, with levels rising with difficulty. Difficulty 1
        // gives levels 1, 1, 2, 2, 3, and difficulty 5 gives five at level 5.
        if (!this.ranked)
        {
            switch (this.difficulty)
            {
                case 1:
                    // Each case builds its five builders before adding them, so items fills in
                    // rising level order.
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
            // Random decks grow with difficulty: 8, 10, 12, 14 and 15 builders for difficulties 1
            // to 5.
            switch (this.difficulty)
            {
                case 1:
                    // Level ranges per difficulty go 1-2, 2-3, 3-3, 3-4 and 4-5. randomInt(3, 3)
                    // returns 3 outright because the bounds match.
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

        // Runs whichever branch was taken, including when items stays empty.
        index = 0;
    }

    /**
     * Appends number builders, each at a level from Utils.randomInt(min, max). That call excludes
     * max unless min equals max, and throws when max is below min. A number of zero or less adds
     * nothing.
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

/*
 * Maps a fixed set of game keys to page paths through one shared, lazily created instance; a null
 * or unlisted key yields "default".
 */
package com.baidu.mgame.onesdk.model;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class GameKeyMatcher {

    private static final AtomicReference<GameKeyMatcher> INSTANCE = new AtomicReference<>();

    private Map<String,String> map = new HashMap<>();
    public GameKeyMatcher(){
        map.put("696d24673e90415a9820dcdc250184c1","pages/classes/friend_wz");
        map.put("df8979e126c04e6eabfb9fe65a928d67","pages/classes/friend_jxjh");
        map.put("e94d148f4ddb4510b597bc6a16844a6d","pages/classes/friend_chu");
        map.put("c3dce1e45400430f86d5a75a79ab9bb5","pages/classes/activity");

    }

    /**
     * Lock-free lazy creation: if threads race, only one compareAndSet succeeds, the losers' new
     * instances are discarded, and the next loop pass returns the stored one.
     */
    public static GameKeyMatcher getInstance(){
        for(;;){
            GameKeyMatcher current = INSTANCE.get();
            if (current != null){
                return current;
            }
            INSTANCE.compareAndSet(null,new GameKeyMatcher());
        }
    }

    public String getPathValue(String gameKey){
        return map.getOrDefault(gameKey,"default");
    }
}

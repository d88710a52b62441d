package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU time read from /proc.
 */
public class CpuUtil {

    /**
     * User plus system CPU time of a process, in clock ticks (utime and stime of /proc/pid/stat);
     * 0 when the process cannot be read.
     */
    public static long getProcCpuTime(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String stat = reader.readLine();
            // fields after the command name, which is in parentheses and may hold spaces:
            // state(3) ... utime(14) stime(15)
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            // fields[0] is state (field 3), so field n sits at index n - 3: utime 14 is index 11,
            // stime 15 is index 12.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException e) {
            return 0;
        }
    }
}

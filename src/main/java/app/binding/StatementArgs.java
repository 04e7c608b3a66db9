/*
 * Holds SQL text and typed bind arguments for a query, and keeps released instances in a shared
 * pool keyed by capacity. Callers obtain an instance sized for at least the needed argument count,
 * bind values by 1-based index, and pass it on. There bindTo replays each recorded value onto a
 * real program, and the caller then releases the instance back to the pool. All pool access
 * happens under the pool's own lock.
 */
package app.binding;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class StatementArgs implements SupportSQLiteQuery, SupportSQLiteProgram {
  /**
   * Keyed by capacity, so releasing two instances of equal capacity keeps only the later one.
   */
  static final TreeMap<Integer, StatementArgs> pool = new TreeMap<>();

  private final int[] kinds;
  final long[] longValues;
  final double[] doubleValues;
  final String[] stringValues;
  final byte[][] blobValues;
  final int capacity;
  int bindCount;
  private volatile String sql;

  private StatementArgs(int capacity) {
    this.capacity = capacity;
    // One slot is added because bind indices start at 1; slot 0 stays unused.
    int size = capacity + 1;
    kinds = new int[size];
    longValues = new long[size];
    doubleValues = new double[size];
    stringValues = new String[size];
    blobValues = new byte[size][];
  }

  public static StatementArgs obtain(String sql, int bindCount) {
    synchronized (pool) {
      // Picks the smallest pooled capacity at or above the request; asking for 3 with pooled
      // capacities 2 and 5 reuses the 5 and leaves the 2 in the pool.
      Map.Entry<Integer, StatementArgs> entry = pool.ceilingEntry(bindCount);
      if (entry != null) {
        pool.remove(entry.getKey());
        StatementArgs result = entry.getValue();
        result.init(sql, bindCount);
        return result;
      }
    }
    StatementArgs result = new StatementArgs(bindCount);
    result.init(sql, bindCount);
    return result;
  }

  private static void trimPool() {
    // Above 15 entries the pool is cut back to 10 by dropping the largest capacities first; 16
    // entries drop 6.
    int maxValues = 5 * 3;
    if (pool.size() > maxValues) {
      int valuesToDrop = pool.size() - 2 * 5;
      Iterator<Integer> i = pool.descendingKeySet().iterator();
      while (valuesToDrop-- > 0) {
        i.next();
        i.remove();
      }
    }
  }

  @Override
  public void bindBlob(int index, byte[] value) {
    this.kinds[index] = 5;
    this.blobValues[index] = value;
  }

  @Override
  public String getSql() {
    return sql;
  }

  @Override
  public int getArgCount() {
    return bindCount;
  }

  @Override
  public void clearBindings() {
    Arrays.fill(kinds, 0);
    Arrays.fill(stringValues, null);
    Arrays.fill(blobValues, null);
  }

  @Override
  public void close() {
  }

  @Override
  public void bindString(int index, String value) {
    this.kinds[index] = 4;
    this.stringValues[index] = value;
  }

  @Override
  public void bindTo(SupportSQLiteProgram statement) {
    for (int i = 1; i <= bindCount; i++) {
      // Kind codes are 1 null, 2 long, 3 double, 4 string and 5 blob; a slot left at 0 matches no
      // case, so nothing is bound at that index.
      switch (kinds[i]) {
        case 1:
          statement.bindNull(i);
          break;
        case 2:
          statement.bindLong(i, longValues[i]);
          break;
        case 3:
          statement.bindDouble(i, doubleValues[i]);
          break;
        case 4:
          statement.bindString(i, stringValues[i]);
          break;
        case 5:
          statement.bindBlob(i, blobValues[i]);
          break;
      }
    }
  }

  @Override
  public void bindNull(int index) {
    this.kinds[index] = 1;
  }

  @Override
  public void bindDouble(int index, double value) {
    this.kinds[index] = 3;
    this.doubleValues[index] = value;
  }

  void init(String sql, int bindCount) {
    this.sql = sql;
    this.bindCount = bindCount;
  }

  public void release() {
    synchronized (pool) {
      pool.put(capacity, this);
      trimPool();
    }
  }

  @Override
  public void bindLong(int index, long value) {
    this.kinds[index] = 2;
    this.longValues[index] = value;
  }
}

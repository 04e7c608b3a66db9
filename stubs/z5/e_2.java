package z5;

/**
 * Stand-in for a type of a shrunk library that no served package can be named for;
 * app.records.AbstractRecord takes it as a constructor argument and ignores it.
 */
public interface e_2 {
}

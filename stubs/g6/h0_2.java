package g6;

/**
 * Stand-in for an interface of a shrunk library that no served package can be named for;
 * app.records.AbstractRecord implements it and uses nothing of it.
 */
public interface h0_2 {
}

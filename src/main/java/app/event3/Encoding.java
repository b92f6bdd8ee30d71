package app.event3;

/** A named encoding. */
public final class Encoding {
  public final String name;

  public Encoding(String name) {
    // Rejecting null here lets equals and hashCode use name without null checks.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  /** Returns a new Encoding instance based on the given name. */
  public static Encoding ofName(String name) {
    return new Encoding(name);
  }

  /** The name of the encoding. */
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Encoding" + "{" + "name=" + "\"" + name + "\"" + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Encoding) {
      Encoding that = (Encoding) o;
      // String.equals is case-sensitive, so names that differ only in case are unequal.
      return (this.name.equals(that.name));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    return h$;
  }
}

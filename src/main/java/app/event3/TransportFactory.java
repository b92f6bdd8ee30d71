package app.event3;

/**
 * Creates {@link EventListener}s.
 */
public interface TransportFactory {
  /**
   * Builds an {@link EventListener} for {@link BaseEvent}s with the given path.
   *
   * @param path the path of the events
   * @param clazz the class of the events that will be sent via the returned instance
   * @param encoding the encoding of the events that will be sent
   * @param descriptorProvider converter from the payload type to byte arrays
   */
  <T> EventListener<T> newTransport(
      String path,
      Class<T> clazz,
      final Encoding encoding,
      PayloadTransformer<T, byte[]> descriptorProvider);
}

/*
 * Runnable that, when run, passes the consumer's own future value to that consumer's consume
 * method.
 */
package unnamed;

import jp.talveren.rpgplus.util.NonBlockingFuture;

public class PostConsumerRunnable implements Runnable{
	
	public final NonBlockingFuture.PostConsumer consumer;
	public PostConsumerRunnable(NonBlockingFuture.PostConsumer postConsumer) {
		consumer = postConsumer;
	}
	
	@Override
	public void run(){
		consumer.consume(consumer.future.value);
	}
	
}

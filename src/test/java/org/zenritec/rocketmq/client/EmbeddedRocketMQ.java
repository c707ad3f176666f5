/*
 * Runs a RocketMQ name server and then a broker inside this JVM on loopback ports chosen at run
 * time, with all their files in a fresh temporary folder, so tests can send and read real
 * messages. The constructor starts the name server first because the broker is handed its address.
 * close shuts both down in reverse order and deletes the folder. sharedNameServer creates one
 * instance lazily for every test class and ties its close to JVM exit. consumer and pollUntil let
 * tests read back what they sent.
 */
package org.zenritec.rocketmq.client;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.client.consumer.DefaultLitePullConsumer;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.UtilAll;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;

/**
 * The host's part: a RocketMQ name server and broker inside this JVM, on 127.0.0.1, with the store
 * in a temporary folder.
 */
public final class EmbeddedRocketMQ implements AutoCloseable {

    /**
     * Created by the first sharedNameServer call under the class lock and null until then.
     */
    private static EmbeddedRocketMQ shared;

    private final File home;
    private final NamesrvController namesrv;
    private final BrokerController broker;
    private final String nameServer;

    /**
     * The one name server and broker of the tests, started on first use and shut down when the JVM
     * ends.
     */
    public static synchronized String sharedNameServer() throws Exception {
        if (null == shared) {
            shared = new EmbeddedRocketMQ();
            // Cleanup runs at JVM exit rather than after each test class, so every test class
            // reuses the same broker.
            Runtime.getRuntime().addShutdownHook(new Thread(shared::close));
        }
        return shared.nameServer;
    }

    public EmbeddedRocketMQ() throws Exception {
        // The remoting version is set as a JVM-wide system property before either controller is
        // built.
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        home = Files.createTempDirectory("rocketmq").toFile();

        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(new File(home, "kvConfig.json").getPath());
        namesrvConfig.setConfigStorePath(new File(home, "namesrv.properties").getPath());
        NettyServerConfig namesrvServerConfig = new NettyServerConfig();
        // freePort(0) requires only the chosen port and the port above it to be free.
        namesrvServerConfig.setListenPort(freePort(0));
        namesrv = new NamesrvController(namesrvConfig, namesrvServerConfig);
        check(namesrv.initialize(), "name server");
        namesrv.start();
        // Loopback plus the configured port; the broker below and every client in the tests
        // connect with this string.
        nameServer = "127.0.0.1:" + namesrvServerConfig.getListenPort();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setNamesrvAddr(nameServer);
        brokerConfig.setBrokerIP1("127.0.0.1");
        // Property filtering is turned on so that consumers can subscribe with SQL92 expressions
        // on user properties, such as "color = 'red'" in DefaultRocketMQLitePullConsumerTest.
        brokerConfig.setEnablePropertyFilter(true);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(new File(home, "store").getPath());
        storeConfig.setStorePathCommitLog(new File(home, "store/commitlog").getPath());
        // Commit-log files are sized at 16 * 1024 * 1024 = 16,777,216 bytes each.
        storeConfig.setMappedFileSizeCommitLog(16 * 1024 * 1024);
        NettyServerConfig brokerServerConfig = new NettyServerConfig();
        // The broker also listens two ports below (fast channel) and one above (HA).
        brokerServerConfig.setListenPort(freePort(2));
        broker = new BrokerController(brokerConfig, brokerServerConfig, new NettyClientConfig(), storeConfig);
        // If initialize returns false, check throws and start is not reached.
        check(broker.initialize(), "broker");
        broker.start();
    }

    public String getNameServer() {
        return nameServer;
    }

    @Override
    public void close() {
        // The broker goes down before the name server it registered with, which is the reverse of
        // start order.
        broker.shutdown();
        namesrv.shutdown();
        // Removes the whole temporary folder, including the name-server files and the broker
        // store.
        UtilAll.deleteFile(home);
    }

    /**
     * A lite pull consumer that reads the topic from its first message.
     */
    public static DefaultLitePullConsumer consumer(String nameServer, String group, String topic) throws Exception {
        DefaultLitePullConsumer consumer = new DefaultLitePullConsumer(group);
        consumer.setNamesrvAddr(nameServer);
        // Reading from the first offset lets a brand-new group see messages that were sent before
        // it subscribed.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe(topic, "*");
        consumer.start();
        return consumer;
    }

    /**
     * Polls until a polled message matches {@code until} or the time is over, and returns all it
     * polled.
     */
    public static List<MessageExt> pollUntil(DefaultLitePullConsumer consumer, Predicate<MessageExt> until, long millis) {
        List<MessageExt> polled = new ArrayList<>();
        long end = System.currentTimeMillis() + millis;
        // The whole list is tested again on every round, and the loop stops once any message
        // matches. Each poll may wait up to 500 ms, so the call can run up to about one poll past
        // millis. If millis is zero or negative, it returns an empty list.
        while (System.currentTimeMillis() < end && polled.stream().noneMatch(until)) {
            polled.addAll(consumer.poll(500));
        }
        return polled;
    }

    /**
     * Asks the OS for a free loopback port and releases it at once. It keeps the port only if port
     * - below is above 1024 and both port - below and port + 1 can be bound; otherwise it asks
     * again. Example with below 2: port 40002 is kept only if 40000 and 40003 are free.
     */
    private static int freePort(int below) throws IOException {
        while (true) {
            int port;
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = socket.getLocalPort();
            }
            if (port - below > 1024 && isFree(port - below) && isFree(port + 1)) {
                return port;
            }
        }
    }

    private static boolean isFree(int port) {
        // Binds the port on all addresses and closes it straight away; an IOException means
        // another socket holds the port.
        try (ServerSocket ignored = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Turns a false result from a controller's initialize into an IllegalStateException that names
     * the controller.
     */
    private static void check(boolean initialized, String what) {
        if (!initialized) {
            throw new IllegalStateException("The " + what + " did not initialize");
        }
    }
}

#!/bin/sh
# Makes the hosts file and the TLS material for the game-server stand-in (stubs/server). The host
# names are those of the URLs in src/main/java and those of stubs/hosts; target/stub-hosts (the
# test JVM's jdk.net.hosts.file) points each of them at the address given (the stand-in's,
# stub.address). A server key and certificate whose SAN lists every name, in
# target/stub-keystore.p12, and a trust store holding that certificate, in
# target/stub-truststore.p12 (the test JVM's javax.net.ssl.trustStore); both are made again when
# the names change. Password of both: changeit. Usage: sh stubs/make-cert.sh [outdir] [address]
set -e
cd "$(dirname "$0")/.."
OUT=${1:-target}
ADDRESS=${2:-127.0.0.1}
KS=$OUT/stub-keystore.p12
TS=$OUT/stub-truststore.p12
mkdir -p "$OUT"
NAMES=$( (awk '!/^#/ && NF >= 2 { print $2 }' stubs/hosts
    grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java | sed 's|^.*://||') | tr 'A-Z' 'a-z' | sort -u)
echo "$NAMES" | awk -v a="$ADDRESS" 'BEGIN { print "# made by stubs/make-cert.sh" } { print a " " $0 }' > "$OUT/stub-hosts"
if [ -s "$KS" ] && [ -s "$TS" ] && [ "$NAMES" = "$(cat "$OUT/stub-names" 2>/dev/null)" ]; then
    exit 0
fi
SAN=$(echo "$NAMES" | awk '{ printf "dns:%s,", $0 }')ip:127.0.0.1
rm -f "$KS" "$TS" "$OUT/stub-server.crt"
keytool -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=game-server-stand-in" -ext "SAN=$SAN" \
    -keystore "$KS" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias stub-server -keystore "$KS" -storetype PKCS12 -storepass changeit \
    -rfc -file "$OUT/stub-server.crt"
keytool -importcert -alias stub-server -file "$OUT/stub-server.crt" \
    -keystore "$TS" -storetype PKCS12 -storepass changeit -noprompt
echo "$NAMES" > "$OUT/stub-names"
